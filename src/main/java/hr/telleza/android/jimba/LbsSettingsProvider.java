/*
 * Supplies the preference source for the location data loader: the application's private
 * SharedPreferences, and a key prefix equal to the language setting. Both are reached through the
 * home activity held by the loader callbacks.
 */
package hr.telleza.android.jimba;

import android.content.Context;
import android.content.SharedPreferences;

import hr.telleza.android.AppPreferences;
import hr.telleza.android.jimba.lbs.v2.PrefsSource;

final class LbsSettingsProvider implements PrefsSource {
    final EoisLoaderCallbacks loaderCallbacks;

    LbsSettingsProvider(EoisLoaderCallbacks home) {
        this.loaderCallbacks = home;
    }

    @Override
    public SharedPreferences getPreferences() {
        return loaderCallbacks.activity.getApplication().getSharedPreferences("", Context.MODE_PRIVATE);
    }

    @Override
    public String getKeyPrefix() {
        // Builds a new AppPreferences on every call rather than caching the prefix.
        return new AppPreferences(loaderCallbacks.activity.getApplicationContext()).getLanguages();
    }
}
