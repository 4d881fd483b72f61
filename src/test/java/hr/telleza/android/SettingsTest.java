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
    public void englishPickedInSettingsShowsHomeAndLoginInEnglish() throws Exception {
        // The app in its default Serbian, and the device speaking it before the app starts, as the
        // launcher sets it up: only the pick brings the English titles.
        new AppPreferences(app).setLanguages("sr");
        RuntimeEnvironment.setQualifiers("+sr");
        FragmentActivity home = home();
        assertEquals("Moji računi", home.getTitle().toString());
        settings(home, R.string.pref_language);
        DialogFragment picker = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(FavoriteCharacterDialogFragment.listTag);
        clickRow((ListView) ((ViewGroup) picker.getView()).getChildAt(1), "Engleski");
        assertEquals("en", new AppPreferences(app).getLanguages());
        // Home reloads the user's data in the new language and opens again on Settings.
        assertEquals("Settings", start(next(home)).getTitle().toString());
        assertEquals("Welcome", loginScreen().getTitle().toString());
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
