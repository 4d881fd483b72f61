/*
 * PrefsSource for the welcome loader, reached through its callbacks object: it returns the
 * application's empty-named private SharedPreferences file and uses the language stored in
 * AppPreferences, sr if unset, as key prefix, read anew on each call.
 */
package hr.telleza.android;

import android.content.SharedPreferences;

import hr.telleza.android.jimba.lbs.v2.PrefsSource;

final class WelcomeSettingsProvider implements PrefsSource {
	WelcomeSettingsProvider(WelcomePersonalizeLoaderCallbacks welcomePersonalizeLoaderCallbacks) {
		this.loaderCallbacks = welcomePersonalizeLoaderCallbacks;
	}
	
	final WelcomePersonalizeLoaderCallbacks loaderCallbacks;
	
	@Override
	public SharedPreferences getPreferences() {
		return loaderCallbacks.welcome.getApplication().getSharedPreferences("", 0);
	}

	@Override
	public String getKeyPrefix() {
		final AppPreferences settings = new AppPreferences(
				loaderCallbacks.welcome.getApplicationContext());
		return settings.getLanguages();
	}

}
