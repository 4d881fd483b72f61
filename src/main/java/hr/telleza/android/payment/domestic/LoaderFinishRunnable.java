/*
 * Runnable that, when run, destroys a finished loader on step three and sends the payment using
 * the loader's result as the key.
 */
package hr.telleza.android.payment.domestic;

import android.support.v4.content.Loader;

import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.token.Token;

final class LoaderFinishRunnable implements Runnable
{
	final /* synthetic */ FragmentPaymentStep_3 step;
	final /* synthetic */ Loader loader;
	final /* synthetic */ LoaderResult stubResult;

	LoaderFinishRunnable( FragmentPaymentStep_3 step, Loader loader, LoaderResult stubResult )
	{
		this.step = step;
		this.loader = loader;
		this.stubResult = stubResult;
	}

	@Override
	public final void run()
	{
		// The loader is looked up by its own id, so only this loader is removed from the
		// fragment's loader manager.
		step.getLoaderManager().destroyLoader( loader.getId() );
		// The cast requires the result value to be a Token; any other type throws
		// ClassCastException.
		step.sendPaymentWithKey( (Token) stubResult.getValue() );
	}
}
