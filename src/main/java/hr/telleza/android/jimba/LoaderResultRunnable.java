/*
 * Work that ends a finished account-check load: it destroys the loader, then hands the Token
 * result to the payment activity.
 */
package hr.telleza.android.jimba;

import android.support.v4.content.Loader;

import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.token.Token;

final class LoaderResultRunnable
    implements Runnable
{
    final IPSPaymentActivity activity;
	final Loader loader;
	final LoaderResult result;

	LoaderResultRunnable(IPSPaymentActivity params, Loader params1, LoaderResult params2)
	{
		this.activity = params;
		this.loader = params1;
		this.result = params2;
	}


	public void run()
	{
		// Destroying the loader first keeps the LoaderManager from delivering this result again
		// when the activity restarts.
		activity.getSupportLoaderManager().destroyLoader(loader.getId());
		activity.onAccountCheckResult((Token)result.getValue());
	}
}
