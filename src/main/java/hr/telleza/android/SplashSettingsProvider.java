/*
 * PrefsSource for the splash activity: returns the application's empty-named private preferences
 * file, and the current AppPreferences language, defaulting to sr, as key prefix.
 */
package hr.telleza.android;

import android.content.SharedPreferences;

import hr.telleza.android.jimba.lbs.v2.PrefsSource;

final class SplashSettingsProvider implements PrefsSource {
	SplashSettingsProvider(ActivitySplash splash) {
		this.splash = splash;
	}
	final ActivitySplash splash;
	
	@Override
	public SharedPreferences getPreferences() {
		return splash.getApplication().getSharedPreferences("", 0);
	}

	@Override
	public String getKeyPrefix() {
		final AppPreferences settings = new AppPreferences(
				splash.getApplicationContext());
		return settings.getLanguages();
	}

}
