/*
 * Destroys the finished loader on step's LoaderManager, then passes the Token held in the loader
 * result to step.submitExchange. The value must be a Token, or the cast throws.
 */
package hr.telleza.android.exchangerates;

import android.support.v4.content.Loader;

import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.token.Token;

final class LoaderRestartTask implements Runnable {

	final FragmentExchangeBuyStep_3 step;
	final Loader loader;
	final LoaderResult serviceCall;
	
	LoaderRestartTask(final FragmentExchangeBuyStep_3 step_, final Loader loader_, final LoaderResult result){
		step= step_; loader= loader_; serviceCall = result;
	}
	
	@Override
	public final void run() {
		step.getLoaderManager().destroyLoader(loader.getId());
		step.submitExchange((Token) serviceCall.getValue());
	}
}
