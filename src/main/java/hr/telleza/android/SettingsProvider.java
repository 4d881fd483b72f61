/*
 * Gives the login loader its PrefsSource: the application's empty-named private SharedPreferences
 * file, and the stored language, sr if unset, as key prefix, read fresh on every call.
 */
package hr.telleza.android;

import android.content.SharedPreferences;

import hr.telleza.android.jimba.lbs.v2.PrefsSource;

final class SettingsProvider implements PrefsSource {
	SettingsProvider(ActivityLoginLoaderCallbacks activity) {
		this.host = activity;
	}
	final ActivityLoginLoaderCallbacks host;
	
	@Override
	public SharedPreferences getPreferences() {
		return host.activity.getApplication().getSharedPreferences("", 0);
	}

	@Override
	public String getKeyPrefix() {
		final AppPreferences settings = new AppPreferences(
				host.activity.getApplicationContext());
		return settings.getLanguages();
	}

}
