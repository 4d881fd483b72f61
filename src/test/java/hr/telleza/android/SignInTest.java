package hr.telleza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.userdata.User;
import hr.telleza.android.jimba.userdata.UserDao;
import hr.telleza.android.utils.AppState;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in jobs, each through the app's own screens against the stubs/ bank server started
 * in-process: personalize, log in with the PIN, change the PIN, forgotten PIN, demo, log out,
 * inactivity timeout, and the error paths (wrong activation code, wrong PIN, deactivated token).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {
    @Test
    public void personalizeStoresTheUserAndOpensHome() throws Exception {
        Activity home = start(personalize(ANA_PASSWORD));
        AppPreferences prefs = new AppPreferences(app);
        assertFalse(prefs.isFirstLogin());
        UserDao users = new UserDao(app).open();
        User ana = users.getAllUsers().get(0);
        users.close();
        assertEquals("Ana", ana.getName());
        assertEquals(ana.getId(), prefs.getCurrentUser());
        assertTrue(home instanceof ActivityHome);
        assertFalse(home.isFinishing());
        assertEquals(app.getString(R.string.title_my_accounts), home.getTitle().toString());
    }

    @Test
    public void logInWithThePinOpensHome() throws Exception {
        personalize(ANA_PASSWORD);
        Activity home = start(logIn("1357"));
        assertTrue(home instanceof ActivityHome);
        assertFalse(home.isFinishing());
        assertEquals("160000000010000101", AppState.getInstance().getAccountsResponse().getAccounts().get(0).getAccountNumber());
    }

    @Test
    public void changedPinLogsInAndTheOldOneDoesNot() throws Exception {
        Activity home = home();
        settings(home, R.string.title_change_pin);
        Activity change = start(next(home));
        typePin(change.findViewById(R.id.edit_old_pin), "1357");
        typePin(change.findViewById(R.id.edit_new_pin), "2468");
        typePin(change.findViewById(R.id.edit_confirm_new_pin), "2468");
        change.findViewById(R.id.button_confirm).performClick();
        waitUntil(change::isFinishing);

        Activity login = loginScreen();
        typePin(pinField(login), "1357");
        waitUntil(() -> ShadowToast.showedToast("Wrong PIN."));
        assertTrue(start(logIn("2468")) instanceof ActivityHome);
    }

    @Test
    public void forgottenPinSendsTheApplicationWithTheTokenSerial() throws Exception {
        personalize(ANA_PASSWORD);
        FragmentActivity login = loginScreen();
        login.findViewById(R.id.forgot_pin).performClick();
        idle();
        clickText(((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("simple_dialog")).getView(),
                app.getString(R.string.common_submit));
        // The login screen's push registration toasts too, at its own time.
        waitUntil(() -> ShadowToast.showedToast(app.getString(R.string.login_lost_pin_request_sent_info)));
        assertTrue(login.findViewById(R.id.button_activate_again).isShown());

        List<?> applications = (List<?>) serverState("applications");
        assertEquals(1, applications.size());
        Map<?, ?> application = (Map<?, ?>) ((Map<?, ?>) applications.get(0)).get("application");
        assertEquals(4L, ((Number) application.get("productId")).longValue());
        String serial = app.getRequestSender().load(1, app.getConfigStore()).getSerial();
        assertEquals("[{key=productName, value=ForgottenPin}, {key=tokenSn, value=" + serial + "}]",
                application.get("additionalProperties").toString());
    }

    @Test
    public void demoFromThePreLoginMenuOpensHomeWithTheDemoData() throws Exception {
        Activity welcome = start(next(Robolectric.buildActivity(ActivitySplash.class).setup().get()));
        ListView menu = (ListView) welcome.findViewById(R.id.list_menu);
        for (int i = 0; i < menu.getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (findText(row, app.getString(R.string.side_menu_title_demo)) != null) {
                menu.performItemClick(row, i, i);
                break;
            }
        }
        Intent home = next(welcome);
        assertEquals(-2, new AppPreferences(app).getCurrentUser());
        // ActivityHome titles the demo DEMO when it is created (its dashboard then shows "My accounts").
        assertEquals("DEMO", Robolectric.buildActivity(ActivityHome.class, home).create().get().getTitle().toString());
        assertEquals("160000000090000101",
                AppState.getInstance().getAccountsResponse().getAccounts().get(0).getAccountNumber());
    }

    @Test
    public void logOutFromTheSideMenuEndsTheSession() throws Exception {
        personalize(ANA_PASSWORD);
        FragmentActivity home = (FragmentActivity) start(logIn("1357"));
        assertFalse(home.isFinishing());
        home.findViewById(R.id.button_logout).performClick();
        idle();
        clickText(((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("simple_dialog")).getView(),
                app.getString(R.string.common_submit));
        assertTrue(home.isFinishing());
        assertNull(app.getToken());
    }

    @Test
    public void inactivityBringsTheAppBackToLogin() throws Exception {
        personalize(ANA_PASSWORD);
        Activity home = start(logIn("1357"));
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(home.isFinishing());
        assertNull(app.getToken());
        assertEquals(-1, new AppPreferences(app).getCurrentUser());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(ActionsContract.loginAction, login.getAction());
        login.setComponent(login.resolveActivity(app.getPackageManager()));
        assertTrue(start(login).findViewById(R.id.edit_enter_pin_1).isShown());
    }

    @Test
    public void wrongActivationCodeShowsTheErrorAndStaysOnStepOne() throws Exception {
        Activity step2 = personalizeUntilStep2Ends("11111111");
        assertEquals(12, shadowOf(step2).getResultCode());
        assertEquals(app.getString(R.string.personalization_error_message), ShadowToast.getTextOfLatestToast());
        assertTrue(new AppPreferences(app).isFirstLogin());
        assertTrue(step1.findViewById(R.id.edit_user_id).isShown());
    }

    @Test
    public void wrongPinShowsTheServerMessageAndLetsTheUserRetry() throws Exception {
        personalize(ANA_PASSWORD);
        Activity login = loginScreen();
        typePin(pinField(login), "9999");
        waitUntil(() -> ShadowToast.showedToast("Wrong PIN."));
        assertEquals("", pinField(login).getText().toString());
        typePin(pinField(login), "1357");
        assertEquals(ActivityHome.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void deactivatedTokenShowsTheDeactivatedScreen() throws Exception {
        personalize(ANA_PASSWORD);
        Activity login = loginScreen();
        // Three wrong PINs in a row: the server deactivates the token and answers 100000007.
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            typePin(pinField(login), "9999");
            waitUntil(() -> ShadowToast.showedToast("Wrong PIN.") || login.findViewById(R.id.button_activate_again) != null);
        }
        assertTrue(new AppPreferences(app).isDeactivated());
        assertTrue(login.findViewById(R.id.button_activate_again).isShown());
        assertEquals(app.getString(R.string.deactivated_title), login.getTitle().toString());
    }
}
