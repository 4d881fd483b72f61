/*
 * Shows the settings screen, where each summary line tracks the saved choice for account, language
 * and currency. onCreate fills the account list from a blocking service call that returns the
 * accounts and their account types. Each account is shown by its type description and stored by
 * its id. Changing the language rewrites the base resources' locale and relaunches this activity
 * with its own intent, so attachBaseContext wraps the new context in the stored language. Clicking
 * certain preference keys opens other activities. A lock receiver and the paused flag tie the
 * screen into the app's lifecycle handling.
 */
package hr.telleza.android.jimba;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import hr.telleza.android.AppPreferences;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.LocaleContextWrapper;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.lifecycle.LockReceiver;
import hr.telleza.android.lifecycle.PauseActivity;
import hr.telleza.android.stub.SessionData;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;

import java.util.Locale;

@SuppressWarnings("deprecation")
public class ActivityPreferences extends SherlockPreferenceActivity
        implements Preference.OnPreferenceChangeListener, PauseActivity {
    /**
     * Created in onCreate for this activity and unregistered in onPause, but only when the
     * activity is finishing.
     */
    protected LockReceiver accountsPreferenceOwner;

    /**
     * Both arrays are read from resources and used in parallel: the label at index i belongs to
     * the stored value at index i.
     */
    private String[] languageEntries;
    private String[] languageValues;

    private ListPreference accountsPreference;
    private ListPreference languagePreference;
    private ListPreference currencyPreference;

    /**
     * Holds an empty response object until the service call in onCreate replaces it; it keeps this
     * value if that call throws.
     */
    GetAccounts accounts = new GetAccounts();
    private AppPreferences settings;

    /**
     * Starts true, is set false in onResume and set back to true in onPause.
     */
    private boolean paused = true;

    /**
     * Finds the account whose id equals accountId and returns the description of its account type.
     * It returns null when no account matches or when the matching account's type id is absent
     * from the type list.
     */
    private String accountNameFor(String accountId) {
        for (int i = 0; i < accounts.getAccounts().size(); i++)
            if (accounts.getAccounts().get(i).getAccountId().equals(accountId)) {
                for (int j = 0; j < accounts.getAccountTypes().size(); j++)
                    if (accounts.getAccountTypes().get(j).getId() == accounts
                            .getAccounts().get(i).getAccountTypeId())
                        return accounts.getAccountTypes().get(j).getDescription();
                return null;
            }
        return null;
    }

    /**
     * Linear search: if lang is found at index 1 of languageValues, the result is
     * languageEntries[1]; an unknown code gives null.
     */
    private String languageEntryFor(String lang) {

        for (int i = 0; i < languageValues.length; i++)
            if (languageValues[i].equals(lang))
                return languageEntries[i];

        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Builds its own AppPreferences from base because this runs before onCreate, when the
        // settings field is still unset.
        AppPreferences settings = new AppPreferences(base);
        super.attachBaseContext(LocaleContextWrapper.wrap(base,
                settings.getLanguages()));
    }

    @Override
    public final boolean isOnTop() {
        // Reports the paused flag as it stands.
        return paused;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BankingUtils.shouldShowLogin(this)) {
            // Returns straight after finish so that no preference or receiver setup runs for a
            // screen that is closing.
            finish();
            return;
        }
        accountsPreferenceOwner = LockReceiver
                .createForPauseActivity(ActivityPreferences.this);
        getSupportActionBar().setTitle(R.string.title_settings);
        addPreferencesFromResource(R.xml.preferences);

        settings = new AppPreferences(ActivityPreferences.this);

        try {
            Log.v("-->getAccounts()", "from ActivityPreferences");
            // The call returns its result directly, so it completes before the lists below are
            // built; on failure only the stack trace is printed.
            accounts = BankingUtils.smapClient.getAccounts();
        } catch (SessionData.ServiceException e) {
            e.printStackTrace();
        }

        // Index i in both arrays describes the same account; a label stays null when no account
        // type id matches.
        String[] accountList = new String[accounts.getAccounts().size()];
        String[] accountListValues = new String[accounts.getAccounts().size()];

        for (int i = 0; i < accounts.getAccounts().size(); i++) {
            for (int j = 0; j < accounts.getAccountTypes().size(); j++)
                if (accounts.getAccountTypes().get(j).getId() == accounts
                        .getAccounts().get(i).getAccountTypeId()) {
                    accountList[i] = accounts.getAccountTypes().get(j).getDescription();
                    // Stops at the first matching type, the same choice accountNameFor makes.
                    break;
                }
            accountListValues[i] = accounts.getAccounts().get(i).getAccountId()
                    .toString();
        }

        accountsPreference = (ListPreference) findPreference("list_accounts");
        accountsPreference.setEntries(accountList);
        accountsPreference.setEntryValues(accountListValues);
        accountsPreference.setSummary(accountNameFor(settings.getAccounts()));
        accountsPreference.setOnPreferenceChangeListener(this);

        languageEntries = getResources().getStringArray(R.array.languages);
        languageValues = getResources().getStringArray(R.array.languages_values);

        // The same key spelling is compared in onPreferenceChange, so both must match the key in
        // the preferences XML.
        languagePreference = (ListPreference) findPreference("list_languges");
        languagePreference.setSummary(languageEntryFor(settings.getLanguages()));
        languagePreference.setOnPreferenceChangeListener(this);

        // Seting currencies preference
        currencyPreference = (ListPreference) findPreference("list_currencies");
        // The currency summary shows the raw stored value, with no label lookup.
        currencyPreference.setSummary(settings.getCurrencies());
        currencyPreference.setOnPreferenceChangeListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.header));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;

        switch (item.getItemId()) {
        case android.R.id.home:
            // app icon in action bar clicked
            finish();
            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Unregistering only when finishing keeps the lock receiver active while the screen is
        // merely in the background.
        if (isFinishing()) {
            accountsPreferenceOwner.unregister();
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Every branch returns true, which lets the ListPreference store newValue after its
        // summary has been updated.
        if (preference.getKey().equals("list_accounts")) {
            accountsPreference.setSummary(accountNameFor(newValue.toString()));
        } else if (preference.getKey().equals("list_languges")) {
            languagePreference.setSummary(languageEntryFor(newValue.toString()));

            // The chosen value is used directly as a language code for the new Locale.
            Locale locale = new Locale(newValue.toString());
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext()
                    .getResources()
                    .updateConfiguration(
                            config,
                            null);

            // Restarting with the same intent and no animation rebuilds every string in the new
            // language; finishing afterwards removes the old instance.
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            startActivity(intent);
            this.finish();

        } else if (preference.getKey().equals("list_currencies")) {
            currencyPreference.setSummary(newValue.toString());
        }

        return true;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        // Each recognised key starts its activity, with the class resolved through
        // FragmentFactory. The call still falls through to the superclass, whose result is
        // returned.
        if (preference.getKey().equals("change_pin")) {

            Intent i = new Intent(
                    ActivityPreferences.this,
                    FragmentFactory.getInstance().resolveClass(
                            ActivityChangePin.class));
            ActivityPreferences.this.startActivity(i);

        } else if (preference.getKey().equals("user_settings")) {

            Intent i = new Intent(
                    ActivityPreferences.this,
                    FragmentFactory.getInstance().resolveClass(
                            ActivityUserSettings.class));
            ActivityPreferences.this.startActivity(i);

        } else if (preference.getKey().equals("about")) {
            Intent i = new Intent(
                    ActivityPreferences.this,
                    FragmentFactory.getInstance().resolveClass(
                            ActivityAbout.class));
            ActivityPreferences.this.startActivity(i);
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

    }

    @Override
    public void onUserInteraction() {
        ((JimbaApplication) getApplication()).stopInactivityTimer();
        super.onUserInteraction();
    }

}
