/*
 * Shows a reduced settings screen from preferences_small with a language list, a currency list and
 * an about entry. On creation it shows the stored language label and currency value as summaries.
 * onPreferenceChange keeps those summaries current. A language change also applies the chosen
 * locale and restarts this screen through its own intent. Clicking the about entry opens the
 * screen that FragmentFactory resolves.
 */
package hr.telleza.android.jimba;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import hr.telleza.android.AppPreferences;
import hr.telleza.android.LocaleContextWrapper;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.utils.BankingUtils;
import hr.telleza.android.utils.FragmentFactory;

import java.util.Locale;

@SuppressWarnings("deprecation")
public class ActivitySettings extends SherlockPreferenceActivity implements
        Preference.OnPreferenceChangeListener {

    /**
     * Parallel arrays from resources: the label at index i belongs to the language value at index
     * i.
     */
    private String[] languageEntries;
    private String[] languageValues;

    private ListPreference languagePreference;
    private ListPreference currencyPreference;

    private AppPreferences settings;

    /**
     * Returns the label whose value equals lang, or null when lang is not listed; it runs only
     * after onCreate loads both arrays.
     */
    private String languageEntryFor(String lang) {

        for (int i = 0; i < languageValues.length; i++)
            if (languageValues[i].equals(lang))
                return languageEntries[i];

        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // A fresh AppPreferences is used because the settings field is still unset during
        // attachment; the wrapped context makes resources load in the stored language.
        AppPreferences settings = new AppPreferences(base);
        super.attachBaseContext(LocaleContextWrapper.wrap(base,
                settings.getLanguages()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes before any preference is inflated when the login check asks for it.
        if (BankingUtils.shouldShowLogin(this)) {
            finish();
            return;
        }

        setTitle(R.string.title_settings);
        addPreferencesFromResource(R.xml.preferences_small);

        settings = new AppPreferences(ActivitySettings.this);

        languageEntries = getResources().getStringArray(R.array.languages);
        languageValues = getResources().getStringArray(R.array.languages_values);

        languagePreference = (ListPreference) findPreference("list_languges");
        // A null label, from a stored value that is not listed, clears the summary.
        languagePreference.setSummary(languageEntryFor(settings.getLanguages()));
        languagePreference.setOnPreferenceChangeListener(this);

        // Seting currencies preference
        currencyPreference = (ListPreference) findPreference("list_currencies");
        // The currency summary is the stored value itself.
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
            this.finish();
            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }

        return result;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returns true for both keys, so the ListPreference keeps newValue.
        if (preference.getKey().equals("list_languges")) {
            languagePreference.setSummary(languageEntryFor(newValue.toString()));

            // For example, "hr" becomes Locale("hr") in a fresh Configuration applied to the base
            // context's resources.
            Locale locale = new Locale(newValue.toString());
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext()
                    .getResources()
                    .updateConfiguration(
                            config,
                            null);

            // Starting this screen's own intent and finishing this one recreates it, so
            // attachBaseContext wraps the context in the new language.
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
        // Only the about key starts a screen; every click still goes on to super.
        if (preference.getKey().equals("about")) {
            Intent i = new Intent(
                    ActivitySettings.this,
                    FragmentFactory.getInstance().resolveClass(
                            ActivityAbout.class));
            ActivitySettings.this.startActivity(i);
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
