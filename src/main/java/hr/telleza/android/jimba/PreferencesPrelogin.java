package hr.telleza.android.jimba;

import android.os.Bundle;

import hr.telleza.android.jimba.CaRs.R;

/**
 * Settings shown before login: language and currency (preferences_small).
 */
public class PreferencesPrelogin extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_small);
	}
}
