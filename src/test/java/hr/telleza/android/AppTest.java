package hr.telleza.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.stubserver.BankServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests of the app's jobs share: the stubs/ bank server started in-process with the app's
 * server setting pointing at it, and the user's way through the app's own screens (splash,
 * personalization, the PIN keypad, the side menu).
 */
public abstract class AppTest {
    /** Ana's activation code in bank.json, 1234567887654321: registration id, then password. */
    protected static final String ANA_ID = "12345678";
    protected static final String ANA_PASSWORD = "87654321";

    protected BankServer server;
    protected JimbaApplication app;
    /** The welcome screen that holds personalization step 1. */
    protected Activity step1;

    @Before
    public void startServer() throws Exception {
        server = BankServer.start(0);
        app = (JimbaApplication) RuntimeEnvironment.getApplication();
        new AppPreferences(app).setServerAddress(server.baseUrl());
        // The app starts in Serbian; the tests read its texts in English, which a user picks in Settings
        // and the app applies again on a configuration change.
        new AppPreferences(app).setLanguages("en");
        app.onConfigurationChanged(app.getResources().getConfiguration());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Ana personalizes the app, logs in with her PIN 1357 and is on the home screen. */
    protected FragmentActivity home() throws Exception {
        personalize(ANA_PASSWORD);
        return (FragmentActivity) start(logIn("1357"));
    }

    /** Taps the side menu's group, then (unless 0) the item of its submenu, as the user does. */
    protected void menu(Activity home, int group, int item) {
        clickRow((ListView) home.findViewById(R.id.list_menu), app.getString(group));
        if (item != 0) {
            clickRow((ListView) home.findViewById(R.id.list_submenu), app.getString(item));
        }
    }

    /** Taps Settings in the side menu, then the row of the settings list titled title. */
    protected void settings(Activity home, int title) {
        home.findViewById(R.id.button_settings).performClick();
        idle();
        clickRow((ListView) ((ViewGroup) home.findViewById(R.id.layout_preferences)).getChildAt(0), app.getString(title));
    }

    /** Taps the row of the list that shows text. */
    protected static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (findText(row, text) != null) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Splash › welcome › personalize › step 1 › step 2 › home; returns the intent of home. */
    protected Intent personalize(String password) throws Exception {
        Activity step2 = personalizeUntilStep2Ends(password);
        assertEquals(11, shadowOf(step2).getResultCode());
        return next(step1);
    }

    /**
     * Welcome › personalize › step 1 with the registration id and password typed › step 2 with the
     * new PIN 1357 twice and the name Ana › Continue; step 1 gets step 2's result.
     */
    protected Activity personalizeUntilStep2Ends(String password) throws Exception {
        step1 = start(next(Robolectric.buildActivity(ActivitySplash.class).setup().get()));
        step1.findViewById(R.id.button_personalize).performClick();
        idle();
        ((EditText) step1.findViewById(R.id.edit_user_id)).setText(ANA_ID);
        ((EditText) step1.findViewById(R.id.edit_password)).setText(password);
        step1.findViewById(R.id.button_continue).performClick();
        Intent step2Intent = shadowOf(step1).getNextStartedActivityForResult().intent;
        Activity step2 = start(step2Intent);
        typePin(step2.findViewById(R.id.edit_input_new_pin), "1357");
        typePin(step2.findViewById(R.id.edit_confirm_new_pin), "1357");
        EditText name = (EditText) step2.findViewById(R.id.edit_username);
        // The user taps the name field; Robolectric's activity reports a focused view only when told.
        shadowOf(step2).setCurrentFocus(name);
        name.requestFocus();
        name.setText("Ana");
        step2.findViewById(R.id.button_continue).performClick();
        waitUntil(step2::isFinishing);
        shadowOf(step1).receiveResult(step2Intent, shadowOf(step2).getResultCode(), shadowOf(step2).getResultIntent());
        return step2;
    }

    /** Splash › login screen. */
    protected FragmentActivity loginScreen() throws Exception {
        ShadowToast.reset();
        return (FragmentActivity) start(next(Robolectric.buildActivity(ActivitySplash.class).setup().get()));
    }

    /** Splash › login with the PIN typed on the keypad; returns the intent of the screen login opens. */
    protected Intent logIn(String pin) throws Exception {
        Activity login = loginScreen();
        typePin(pinField(login), pin);
        return next(login);
    }

    protected static TextView pinField(Activity login) {
        return (TextView) login.findViewById(R.id.edit_enter_pin_1);
    }

    /** Taps the PIN field, then the digits and Submit on the keypad popup it opens. */
    protected void typePin(View field, String pin) {
        field.performClick();
        View keypad = shadowOf(app).getLatestPopupWindow().getContentView();
        for (char c : pin.toCharArray()) {
            clickText(keypad, String.valueOf(c));
        }
        clickText(keypad, app.getString(R.string.common_submit));
        idle();
    }

    protected static void clickText(View root, String text) {
        findText(root, text).performClick();
        idle();
    }

    protected static View findText(View view, String text) {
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

    /** The user the server holds under id, as it keeps it. */
    protected Map<?, ?> user(String id) {
        try {
            for (Object u : (List<?>) serverState("users")) {
                if (id.equals(((Map<?, ?>) u).get("id"))) {
                    return (Map<?, ?>) u;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no user " + id);
    }

    /** What the server holds in its state under key, as it keeps it (e.g. "applications"). */
    protected Object serverState(String key) throws Exception {
        Field bank = BankServer.class.getDeclaredField("bank");
        bank.setAccessible(true);
        Object b = bank.get(server);
        Field state = b.getClass().getDeclaredField("state");
        state.setAccessible(true);
        return ((Map<?, ?>) state.get(b)).get(key);
    }

    /** Builds the screen the intent names; screens started before it no longer count. */
    protected Activity start(Intent intent) throws Exception {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // Robolectric keeps one list of started screens for the whole app
        }
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return screen;
    }

    /** Lets the main looper run until the screen opens another screen of the app. */
    protected static Intent next(Activity screen) throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Lets the main looper run (the server answers on other threads) until the condition holds; 10 s at most. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
