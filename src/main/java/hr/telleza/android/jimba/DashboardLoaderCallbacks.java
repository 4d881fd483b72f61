/*
 * Loads the accounts for ActivityHome through GetAccountsExecutor2 and stores the response in
 * AppState, where PreferencesMain later reads it to build its account list.
 */
package hr.telleza.android.jimba;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.utils.AppState;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetAccountsExecutor2;

/**
 * Loads the accounts the dashboard shows and stores them in AppState.
 */
final class DashboardLoaderCallbacks implements LoaderManager.LoaderCallbacks {
	final ActivityHome activity;

	DashboardLoaderCallbacks(ActivityHome home) {
		this.activity = home;
	}

	@Override
	public Loader onCreateLoader(int id, Bundle bundle) {
		return new GetAccountsExecutor2(activity);
	}

	@Override
	public void onLoadFinished(Loader loader, Object object) {
		// The result must be a LoaderResult holding a GetAccounts; it is stored as is, even when
		// its value is null.
		AppState.getInstance().setAccountsResponse((GetAccounts) ((LoaderResult) object).getValue());
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
}
