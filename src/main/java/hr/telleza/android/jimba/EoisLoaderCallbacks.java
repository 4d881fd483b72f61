/*
 * Creates the location data loader for the home activity from a GetEOIsRes passed in the loader
 * bundle, with preferences supplied by an LbsSettingsProvider tied to these callbacks. The
 * finished and reset callbacks do nothing.
 */
package hr.telleza.android.jimba;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import hr.telleza.android.jimba.lbs.v2.data.LbsData;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.GetEOIsRes;

final class EoisLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final ActivityHome activity;


    EoisLoaderCallbacks(ActivityHome home) {
        this.activity = home;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle bundle) {
        // The bundle must be non-null or getParcelable is called on null; a missing
        // "GET_EOIS_RES_TAG" entry gives a null response.
        return new LbsData.LbsDataLoader(
                activity.getBaseContext(),
                (GetEOIsRes) bundle.getParcelable("GET_EOIS_RES_TAG"),
                new LbsSettingsProvider(this),
                activity);
    }

    @Override
    public void onLoadFinished(Loader loader, Object object) {

    }

    @Override
    public void onLoaderReset(Loader loader) {

    }
}
