/*
 * Robolectric tests of app start-up. Each test points AppPreferences at a server address, runs
 * ActivitySplash through runSplash, then checks which activity the splash starts next and the
 * branch and ATM points LbsData holds afterwards. runSplash pumps the main looper and polls the
 * shadow application, so a splash that never routes shows up as a null class name. The server
 * field lets stopServer shut down, after each test, the BankServer that test started; the
 * closed-port test leaves it null.
 */
package hr.telleza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import hr.telleza.android.exchangerates.FragmentExchangeList;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.lbs.v2.data.LbsData;
import hr.telleza.android.jimba.lbs.v2.data.POI;
import hr.telleza.android.stubserver.BankServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the splash loads the branches and ATMs, then routes to the welcome or the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final JimbaApplication app = (JimbaApplication) RuntimeEnvironment.getApplication();
    private BankServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the splash and lets the main looper run until it opens the next screen. */
    private String runSplash() throws InterruptedException {
        Robolectric.buildActivity(ActivitySplash.class).setup();
        // At most 200 rounds with a 50 ms pause each, so the wait gives up after roughly ten
        // seconds plus idle time.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric removes the intent it returns, so a later runSplash call sees only
            // activities started after this one.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next.getComponent().getClassName();
            }
            // Sleeping pauses only this thread, so work on other threads can advance before the
            // next idle.
            Thread.sleep(50);
        }
        return null;
    }

    private static List<String> branchNames() {
        List<String> names = new ArrayList<>();
        for (Object poi : LbsData.getInstance().getPois()) {
            names.add(((POI) poi).getProperty("name"));
        }
        return names;
    }

    @Test
    public void firstRunStoresTheBranchesAndOpensTheWelcomeScreenThenLaterRunsOpenLogin() throws Exception {
        server = BankServer.start(0);
        new AppPreferences(app).setServerAddress(server.baseUrl());

        assertEquals(ActivityWelcomePersonalize.class.getName(), runSplash());
        assertEquals(5, LbsData.getInstance().getPois().size());
        // These expected values must match the data the local BankServer serves.
        assertEquals(3, LbsData.getSnapshotId(app));
        assertTrue(branchNames().contains("Branch City Centre"));

        // Personalized: the next start asks only for changes since snapshot 3 and keeps the data.
        new AppPreferences(app).setFirstLogin(false);
        assertEquals(ActivityLogin.class.getName(), runSplash());
        assertEquals(5, LbsData.getInstance().getPois().size());
    }

    @Test
    public void welcomeScreenOpensPersonalizationTheBankPageAndThePreLoginMenu() throws Exception {
        server = BankServer.start(0);
        new AppPreferences(app).setServerAddress(server.baseUrl());
        runSplash();
        ActivityWelcomePersonalize welcome = Robolectric.buildActivity(ActivityWelcomePersonalize.class).setup().get();

        welcome.findViewById(R.id.button_become_a_client).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        welcome.findViewById(R.id.button_personalize).performClick();
        // Fragment transactions commit on the main looper, so it must idle before the container is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.getSupportFragmentManager().findFragmentById(R.id.container_menu) instanceof FragmentPersonalizeStep_1);

        // The side menu before login: its second entry is the exchange rates list.
        ((ListView) welcome.findViewById(R.id.list_menu)).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.getSupportFragmentManager().findFragmentById(R.id.container_menu) instanceof FragmentExchangeList);
    }

    @Test
    public void withTheServerDownTheSplashStillRoutesOn() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port from the system, and closing the socket leaves nothing
        // listening there, so the splash's requests to that address cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        new AppPreferences(app).setServerAddress("http://127.0.0.1:" + closedPort + "/d5pzb7jg");

        // This test never sets the first-login flag to false, so the welcome screen is still
        // expected after the failed load.
        assertEquals(ActivityWelcomePersonalize.class.getName(), runSplash());
    }
}
