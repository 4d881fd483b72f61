/*
 * Loader callbacks for ActivityLogin that create an LbsData loader from the response passed in the
 * loader bundle. When loading finishes, they restart the activity with its own intent and close
 * the current instance.
 */
package hr.telleza.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import hr.telleza.android.jimba.lbs.v2.data.LbsData;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.GetEOIsRes;

final class ActivityLoginLoaderCallbacks implements LoaderManager.LoaderCallbacks
{

    final ActivityLogin activity;

    ActivityLoginLoaderCallbacks(ActivityLogin activitylogin)
    {
        activity = activitylogin;
    }

    @Override
    public final Loader onCreateLoader(int i, Bundle bundle)
    {
        // The bundle must not be null. A missing "GET_EOIS_RES_TAG" entry passes null to the
        // loader as the response.
        return new LbsData.LbsDataLoader(activity.getBaseContext(), (GetEOIsRes)bundle.getParcelable("GET_EOIS_RES_TAG"), new SettingsProvider(this), activity);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object obj)
    {
        // The loaded result is ignored; only completion matters.
        Intent intent = activity.getIntent();
        // 0x10000 is Intent.FLAG_ACTIVITY_NO_ANIMATION, so the relaunch shows no transition.
        intent.addFlags(0x10000);
        intent.putExtra("restart_to_prefs", true);
        activity.startActivity(intent);
        // Finishing after startActivity leaves only the relaunched copy, which carries
        // restart_to_prefs=true.
        activity.finish();
    }

    @Override
    public final void onLoaderReset(Loader loader)
    {
    }
}
