package hr.telleza.android.jimba;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.utils.AppState;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetCards;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetCardsExecutor2;

/**
 * Reloads the cards for ActivityHome and stores them in AppState; the dashboard takes the available
 * amount of card accounts from them.
 */
final class AccountsSummaryLoaderCallbacks implements LoaderManager.LoaderCallbacks {
	final ActivityHome activity;

	AccountsSummaryLoaderCallbacks(ActivityHome home) {
		this.activity = home;
	}

	@Override
	public Loader onCreateLoader(int id, Bundle bundle) {
		return new GetCardsExecutor2(activity);
	}

	@Override
	public void onLoadFinished(Loader loader, Object object) {
		AppState.getInstance().setCardsResponse((GetCards) ((LoaderResult) object).getValue());
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
}
