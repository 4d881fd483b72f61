/*
 * Loads the account list for the home activity. onCreateLoader builds a GetAccountsExecutor2; when
 * it finishes, the LoaderResult's value goes into the shared AppState as the accounts response and
 * the activity's progress dialog is dismissed.
 */
package hr.telleza.android.jimba;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.utils.AppState;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors.GetAccountsExecutor2;

final class AccountsLoaderCallbacks implements LoaderManager.LoaderCallbacks
{
	final ActivityHome activity;
	
	AccountsLoaderCallbacks(ActivityHome params)
	{
		this.activity = params;
	}
	@Override
    public Loader onCreateLoader(int id, Bundle bundle) {
        // The loader id and bundle are ignored, so every id gets the same kind of executor.
        return new GetAccountsExecutor2(activity);
	}

	@Override
	public void onLoadFinished(Loader loader, Object object)
	{
		LoaderResult result = (LoaderResult)object;
		
		AppState.getInstance().setAccountsResponse((GetAccounts)result.getValue());
		
		activity.progressDialog.dismiss();
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
}
