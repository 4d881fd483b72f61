/*
 * Supplies preferences to the personalize loader: the application's SharedPreferences file with an
 * empty name in private mode, and as key prefix the language stored in AppPreferences, sr by
 * default.
 */
package hr.telleza.android;

import android.content.SharedPreferences;

import hr.telleza.android.jimba.lbs.v2.PrefsSource;

final class PersonalizeSettingsProvider implements PrefsSource {
	PersonalizeSettingsProvider(PersonalizeLoaderCallbacks personalizeLoaderCallbacks) {
		this.loaderCallbacks = personalizeLoaderCallbacks;
	}
	final PersonalizeLoaderCallbacks loaderCallbacks;
	
	@Override
	public SharedPreferences getPreferences() {
		return loaderCallbacks.activity.getApplication().getSharedPreferences("", 0);
	}

	@Override
	public String getKeyPrefix() {
		final AppPreferences settings = new AppPreferences(
				loaderCallbacks.activity.getApplicationContext());
		return settings.getLanguages();
	}

}
