/*
 * Loader callbacks for the welcome personalization screen: an LbsDataLoader is built from the
 * result object in the loader arguments with a WelcomeSettingsProvider, and when it finishes the
 * activity restarts itself without animation, flagged restart_to_prefs, ignoring the loaded
 * results.
 */
package hr.telleza.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import hr.telleza.android.jimba.lbs.v2.data.LbsData;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.GetEOIsRes;

final class WelcomePersonalizeLoaderCallbacks implements LoaderManager.LoaderCallbacks {
	WelcomePersonalizeLoaderCallbacks(ActivityWelcomePersonalize welcome) {
		this.welcome = welcome;
	}

	final ActivityWelcomePersonalize welcome;

	@Override
	public Loader onCreateLoader(final int arg0, final Bundle arg1) {
		// A null args bundle throws here, so the loader must be started with arguments holding
		// GET_EOIS_RES_TAG.
		return new LbsData.LbsDataLoader(welcome.getBaseContext(),
				(GetEOIsRes) arg1.getParcelable("GET_EOIS_RES_TAG"),
				new WelcomeSettingsProvider(this), welcome);
	}

	@Override
	public void onLoadFinished(final Loader loader, final Object results) {
		Intent i = welcome.getIntent();
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		i.putExtra("restart_to_prefs", true);
		welcome.startActivity(i);
		welcome.finish();
	}

	@Override
	public void onLoaderReset(final Loader arg0) {
	}

}
