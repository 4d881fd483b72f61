/*
 * Posted from onLoadFinished, this destroys the finished PIN loader by its id so that a later
 * initLoader(0) builds a new one. It then passes the loader's Token value to submitPayment.
 */
package hr.telleza.android.payment.ownaccounts;

import android.support.v4.content.Loader;

import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.token.Token;

final class LoaderResultRunnable implements Runnable {
	final FragmentPaymentStep_3 step;

	final Loader loader;
	final LoaderResult result;

	@Override
	public final void run() {
		step.getLoaderManager().destroyLoader(loader.getId());
		
		step.submitPayment((Token) result.getValue());
	}

	LoaderResultRunnable(FragmentPaymentStep_3 step, Loader loader,
			LoaderResult result) {
		this.step = step;
		this.loader = loader;
		this.result = result;
	}
}
