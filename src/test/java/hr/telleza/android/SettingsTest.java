package hr.telleza.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.FavoriteCharacterDialogFragment;
import hr.telleza.android.jimba.userdata.UserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The jobs of the side menu's Settings, each through the app's own screens against the stubs/ bank
 * server: the language switched (change PIN is in SignInTest) and the user profile renamed.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {
    @Test
    public void serbianPickedInSettingsShowsHomeAndLoginInSerbian() throws Exception {
        FragmentActivity home = home();
        settings(home, R.string.pref_language);
        // The application wrapped its resources in its default Serbian when it was created, then
        // Robolectric set its en-US device configuration over them; screens wrapped in Serbian
        // share them, so the device is made Serbian to keep them Serbian.
        RuntimeEnvironment.setQualifiers("+sr");
        DialogFragment picker = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(FavoriteCharacterDialogFragment.listTag);
        clickRow((ListView) ((ViewGroup) picker.getView()).getChildAt(1), "Serbian");
        assertEquals("sr", new AppPreferences(app).getLanguages());
        // Home reloads the user's data in the new language and opens again on Settings.
        assertEquals("Podešavanja", start(next(home)).getTitle().toString());
        assertEquals("Dobro došli", loginScreen().getTitle().toString());
    }

    @Test
    public void profileRenamedInUserSettingsIsStored() throws Exception {
        Activity home = home();
        settings(home, R.string.title_user_settings);
        Activity profile = start(next(home));
        profile.findViewById(R.id.button_rename_account).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_new_name)).setText("Ana Marić");
        rename.findViewById(R.id.btn_confirm).performClick();
        UserDao users = new UserDao(app).open();
        assertEquals("Ana Marić", users.getUser(new AppPreferences(app).getCurrentUser()).getName());
        users.close();
    }
}
