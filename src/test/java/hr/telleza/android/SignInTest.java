/*
 * Each test drives Robolectric activities by clicking their views and typing on the keypad popup.
 * Helper methods mirror the user's path: personalize and personalizeUntilStep2Ends for activation,
 * loginScreen and logIn for the PIN screen, and start and next to move between screens. Server
 * replies arrive on other threads, so every wait goes through waitUntil, which keeps running the
 * main looper until a condition holds or ten seconds pass. Results are checked through
 * AppPreferences, UserDao, AppState, toasts, the application's token and, for the forgotten PIN,
 * the server's own recorded state read by reflection.
 */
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import hr.telleza.android.jimba.ActivityChangePin;
import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.userdata.User;
import hr.telleza.android.jimba.userdata.UserDao;
import hr.telleza.android.stubserver.BankServer;
import hr.telleza.android.utils.AppState;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in jobs, each through the app's own screens against the stubs/ bank server started
 * in-process: personalize, log in with the PIN, change the PIN, forgotten PIN, demo, log out,
 * inactivity timeout, and the error paths (wrong activation code, wrong PIN, deactivated token).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /** Ana's activation code in bank.json, 1234567887654321: registration id, then password. */
    private static final String ANA_ID = "12345678";
    private static final String ANA_PASSWORD = "87654321";

    private BankServer server;
    private JimbaApplication app;
    /** The welcome screen that holds personalization step 1. */
    private Activity step1;

    @Before
    public void startServer() throws Exception {
        server = BankServer.start(0);
        app = (JimbaApplication) RuntimeEnvironment.getApplication();
        // The address is stored before the splash screen is built in any test, so all screens
        // reach this server.
        new AppPreferences(app).setServerAddress(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void personalizeStoresTheUserAndOpensHome() throws Exception {
        // personalize returns home's intent, and start builds home from it.
        Activity home = start(personalize(ANA_PASSWORD));
        AppPreferences prefs = new AppPreferences(app);
        // After personalization the app no longer counts as first login, and the single stored
        // user is the current one.
        assertFalse(prefs.isFirstLogin());
        UserDao users = new UserDao(app).open();
        User ana = users.getAllUsers().get(0);
        users.close();
        assertEquals("Ana", ana.getName());
        assertEquals(ana.getId(), prefs.getCurrentUser());
        assertTrue(home instanceof ActivityHome);
        assertFalse(home.isFinishing());
        // Home stays open and carries the accounts title.
        assertEquals(app.getString(R.string.title_my_accounts), home.getTitle().toString());
    }

    @Test
    public void logInWithThePinOpensHome() throws Exception {
        personalize(ANA_PASSWORD);
        // Personalization has already happened, so the splash screen leads to the login screen.
        Activity home = start(logIn("1357"));
        assertTrue(home instanceof ActivityHome);
        assertFalse(home.isFinishing());
        // A successful login leaves the accounts response in AppState, with the fixture's current
        // account first.
        assertEquals("160000000010000101", AppState.getInstance().getAccountsResponse().getAccounts().get(0).getAccountNumber());
    }

    @Test
    public void changedPinLogsInAndTheOldOneDoesNot() throws Exception {
        personalize(ANA_PASSWORD);
        logIn("1357");
        Activity change = start(new Intent(app, ActivityChangePin.class));
        typePin(change.findViewById(R.id.edit_old_pin), "1357");
        typePin(change.findViewById(R.id.edit_new_pin), "2468");
        typePin(change.findViewById(R.id.edit_confirm_new_pin), "2468");
        change.findViewById(R.id.button_confirm).performClick();
        // The change screen finishing is taken as the PIN change being done.
        waitUntil(change::isFinishing);

        // loginScreen resets the toasts, so the toast awaited below comes from this attempt with
        // the old PIN.
        Activity login = loginScreen();
        typePin(pinField(login), "1357");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong PIN.", ShadowToast.getTextOfLatestToast());
        // The new PIN reaches home.
        assertTrue(start(logIn("2468")) instanceof ActivityHome);
    }

    @Test
    public void forgottenPinSendsTheApplicationWithTheTokenSerial() throws Exception {
        personalize(ANA_PASSWORD);
        FragmentActivity login = loginScreen();
        // The login screen is the listener of the inmite confirmation dialog: its OK sends the request.
        SimpleDialogFragment.a(login, login.getSupportFragmentManager()).b(R.string.label_forgot_pin)
                .c(R.string.label_forgot_pin_text).d(R.string.common_submit).e(R.string.common_cancel)
                .a(login.getSupportFragmentManager().findFragmentByTag(FragmentLogin.TAG)).c();
        // Runs the looper so the dialog fragment is added and has a view before its Submit button
        // is searched for.
        idle();
        clickText(((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("simple_dialog")).getView(),
                app.getString(R.string.common_submit));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.login_lost_pin_request_sent_info), ShadowToast.getTextOfLatestToast());

        // Reads the applications the server recorded, through reflection. There must be exactly
        // one, with productId 4.
        List<?> applications = applications();
        assertEquals(1, applications.size());
        Map<?, ?> application = (Map<?, ?>) ((Map<?, ?>) applications.get(0)).get("application");
        assertEquals(4L, ((Number) application.get("productId")).longValue());
        // The serial comes from the token stored in the config store, so the request must carry
        // that token's serial.
        String serial = app.getRequestSender().load(1, app.getConfigStore()).getSerial();
        assertEquals("[{key=productName, value=ForgottenPin}, {key=tokenSn, value=" + serial + "}]",
                application.get("additionalProperties").toString());
    }

    @Test
    public void demoFromThePreLoginMenuOpensHomeWithTheDemoData() throws Exception {
        // Without personalization, the splash screen opens the welcome screen, which holds the
        // pre-login menu list.
        Activity welcome = start(next(Robolectric.buildActivity(ActivitySplash.class).setup().get()));
        ListView menu = (ListView) welcome.findViewById(R.id.list_menu);
        for (int i = 0; i < menu.getCount(); i++) {
            // getView builds a new row for position i, used only to read its text. The click then
            // goes through the ListView with i as both position and id.
            View row = menu.getAdapter().getView(i, null, menu);
            if (findText(row, app.getString(R.string.side_menu_title_demo)) != null) {
                menu.performItemClick(row, i, i);
                break;
            }
        }
        Intent home = next(welcome);
        // The demo leaves -2 as the current user.
        assertEquals(-2, new AppPreferences(app).getCurrentUser());
        // ActivityHome titles the demo DEMO when it is created (its dashboard then shows "My accounts").
        assertEquals("DEMO", Robolectric.buildActivity(ActivityHome.class, home).create().get().getTitle().toString());
        // The demo's first account number differs from the one the server fixture gives after a
        // real login.
        assertEquals("160000000090000101",
                AppState.getInstance().getAccountsResponse().getAccounts().get(0).getAccountNumber());
    }

    @Test
    public void logOutFromTheSideMenuEndsTheSession() throws Exception {
        personalize(ANA_PASSWORD);
        FragmentActivity home = (FragmentActivity) start(logIn("1357"));
        assertFalse(home.isFinishing());
        // The logout button asks for confirmation in a dialog tagged simple_dialog, and Submit
        // there ends the session.
        home.findViewById(R.id.button_logout).performClick();
        idle();
        clickText(((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("simple_dialog")).getView(),
                app.getString(R.string.common_submit));
        // Home finishes and the application keeps no token.
        assertTrue(home.isFinishing());
        assertNull(app.getToken());
    }

    @Test
    public void inactivityBringsTheAppBackToLogin() throws Exception {
        personalize(ANA_PASSWORD);
        Activity home = start(logIn("1357"));
        assertFalse(home.isFinishing());
        // idleFor moves the main looper's clock forward two minutes and runs the delayed tasks
        // that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(home.isFinishing());
        assertNull(app.getToken());
        // The timeout also clears the current user, leaving -1.
        assertEquals(-1, new AppPreferences(app).getCurrentUser());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(ActionsContract.loginAction, login.getAction());
        // The login intent names only an action, so its component is resolved through the package
        // manager before start loads its class.
        login.setComponent(login.resolveActivity(app.getPackageManager()));
        assertTrue(start(login).findViewById(R.id.edit_enter_pin_1).isShown());
    }

    @Test
    public void wrongActivationCodeShowsTheErrorAndStaysOnStepOne() throws Exception {
        Activity step2 = personalizeUntilStep2Ends("11111111");
        // Step 2 ends with result code 12, not the 11 that personalize expects on success, and the
        // error toast is shown.
        assertEquals(12, shadowOf(step2).getResultCode());
        assertEquals(app.getString(R.string.personalization_error_message), ShadowToast.getTextOfLatestToast());
        assertTrue(new AppPreferences(app).isFirstLogin());
        // The app still counts as first login, and step 1's registration id field stays visible
        // for another try.
        assertTrue(step1.findViewById(R.id.edit_user_id).isShown());
    }

    @Test
    public void wrongPinShowsTheServerMessageAndLetsTheUserRetry() throws Exception {
        personalize(ANA_PASSWORD);
        Activity login = loginScreen();
        typePin(pinField(login), "9999");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong PIN.", ShadowToast.getTextOfLatestToast());
        // The PIN field is cleared after the refusal, so the retry types into an empty field.
        assertEquals("", pinField(login).getText().toString());
        typePin(pinField(login), "1357");
        // The retry with the right PIN starts ActivityHome.
        assertEquals(ActivityHome.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void deactivatedTokenShowsTheDeactivatedScreen() throws Exception {
        personalize(ANA_PASSWORD);
        Activity login = loginScreen();
        // Three wrong PINs in a row: the server deactivates the token and answers 100000007.
        for (int i = 0; i < 3; i++) {
            // Each round clears the toasts. The wait then ends on this round's toast or, on the
            // last round, on the activate-again button appearing.
            ShadowToast.reset();
            typePin(pinField(login), "9999");
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || login.findViewById(R.id.button_activate_again) != null);
        }
        // The deactivation is recorded in the preferences, and the login screen shows the
        // activate-again button and the deactivated title.
        assertTrue(new AppPreferences(app).isDeactivated());
        assertTrue(login.findViewById(R.id.button_activate_again).isShown());
        assertEquals(app.getString(R.string.deactivated_title), login.getTitle().toString());
    }

    // ---- the app's screens

    /** Splash › welcome › personalize › step 1 › step 2 › home; returns the intent of home. */
    private Intent personalize(String password) throws Exception {
        Activity step2 = personalizeUntilStep2Ends(password);
        // 11 is the result code of a successful step 2. Step 1 then opens home, and that intent is
        // returned.
        assertEquals(11, shadowOf(step2).getResultCode());
        return next(step1);
    }

    /**
     * Welcome › personalize › step 1 with the registration id and password typed › step 2 with the
     * new PIN 1357 twice and the name Ana › Continue; step 1 gets step 2's result.
     */
    private Activity personalizeUntilStep2Ends(String password) throws Exception {
        // step1 is kept in a field so personalize and the wrong-code test can read it after this
        // method returns.
        step1 = start(next(Robolectric.buildActivity(ActivitySplash.class).setup().get()));
        step1.findViewById(R.id.button_personalize).performClick();
        // Runs the looper so the personalization form is on screen before its fields are looked
        // up.
        idle();
        ((EditText) step1.findViewById(R.id.edit_user_id)).setText(ANA_ID);
        ((EditText) step1.findViewById(R.id.edit_password)).setText(password);
        step1.findViewById(R.id.button_continue).performClick();
        // Step 2 is started for a result, so its intent is taken from step 1's list of activities
        // started for a result.
        Intent step2Intent = shadowOf(step1).getNextStartedActivityForResult().intent;
        Activity step2 = start(step2Intent);
        // The new PIN is typed twice, into the entry field and the confirmation field.
        typePin(step2.findViewById(R.id.edit_input_new_pin), "1357");
        typePin(step2.findViewById(R.id.edit_confirm_new_pin), "1357");
        EditText name = (EditText) step2.findViewById(R.id.edit_username);
        // The user taps the name field; Robolectric's activity reports a focused view only when told.
        shadowOf(step2).setCurrentFocus(name);
        name.requestFocus();
        name.setText("Ana");
        step2.findViewById(R.id.button_continue).performClick();
        // Waits for step 2 to finish after Continue, which follows the server's answer.
        waitUntil(step2::isFinishing);
        // Step 2's result code and intent are handed to step 1 with receiveResult, under the
        // intent step 2 was started with.
        shadowOf(step1).receiveResult(step2Intent, shadowOf(step2).getResultCode(), shadowOf(step2).getResultIntent());
        return step2;
    }

    /** Splash › login screen. */
    private FragmentActivity loginScreen() throws Exception {
        // Clears earlier toasts, so later waits on the latest toast see only this screen's toasts.
        ShadowToast.reset();
        return (FragmentActivity) start(next(Robolectric.buildActivity(ActivitySplash.class).setup().get()));
    }

    /** Splash › login with the PIN typed on the keypad; returns the intent of the screen login opens. */
    private Intent logIn(String pin) throws Exception {
        Activity login = loginScreen();
        typePin(pinField(login), pin);
        return next(login);
    }

    private static TextView pinField(Activity login) {
        // The first PIN entry field; clicking it opens the keypad popup.
        return (TextView) login.findViewById(R.id.edit_enter_pin_1);
    }

    /** Taps the PIN field, then the digits and Submit on the keypad popup it opens. */
    private void typePin(View field, String pin) {
        // The click opens the keypad in a popup window, found here as the app's latest popup.
        field.performClick();
        View keypad = shadowOf(app).getLatestPopupWindow().getContentView();
        for (char c : pin.toCharArray()) {
            // Each digit key is found by its label, which is the digit itself.
            clickText(keypad, String.valueOf(c));
        }
        clickText(keypad, app.getString(R.string.common_submit));
        idle();
    }

    private static void clickText(View root, String text) {
        // The text must be on a visible view, because findText returns null otherwise. The looper
        // then runs the work the click queued.
        findText(root, text).performClick();
        idle();
    }

    private static View findText(View view, String text) {
        // The search is depth-first: a view is checked before its children, and the first match in
        // child order wins. Only the match's own visibility is checked, not that of its parents.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The applications the server recorded (setApplyForProduct); it keeps them in its state. */
    private List<?> applications() throws Exception {
        // Reads the server's private field bank, then that object's state map, whose applications
        // entry holds the recorded applications.
        Field bank = BankServer.class.getDeclaredField("bank");
        bank.setAccessible(true);
        Object b = bank.get(server);
        Field state = b.getClass().getDeclaredField("state");
        state.setAccessible(true);
        return (List<?>) ((Map<?, ?>) state.get(b)).get("applications");
    }

    /** Builds the screen the intent names; screens started before it no longer count. */
    private Activity start(Intent intent) throws Exception {
        // getNextStartedActivity removes what it returns, so this loop empties the list. A later
        // next() then sees only screens started after this one.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // Robolectric keeps one list of started screens for the whole app
        }
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() creates, starts and resumes the activity. The intent is passed so its action and
        // extras reach the screen.
        Activity screen = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return screen;
    }

    /** Lets the main looper run until the screen opens another screen of the app. */
    private static Intent next(Activity screen) throws Exception {
        Intent[] next = new Intent[1];
        // Polls until the screen starts another activity and keeps the intent that ended the wait.
        // The lambda writes into an array because it cannot assign a local.
        waitUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Lets the main looper run (the server answers on other threads) until the condition holds; 10 s at most. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds with a 50 ms sleep each give the 10 second limit. On failure, the last toast
        // in the message shows what the app reported instead.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, including those posted from the threads that
        // handle server replies.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
