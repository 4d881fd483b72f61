/*
 * Fetches loans by calling getLoans on the CarsService session that obtainSession returns when
 * given the service class and the method name. Any exception becomes the LoaderResult instead of
 * propagating.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class GetLoansExecutor2 extends ExecutorLoader {

	public GetLoansExecutor2(Context context) {
		super(context);
	}

	@Override
	public final LoaderResult loadResult() {
		LoaderResult res = null;
		try {
			CarsService serv = (CarsService) obtainSession(CarsService.class,
					"getLoans");
			res = new LoaderResult(serv.getLoans());
		} catch (Exception e) {
			res = new LoaderResult(e);
		}
		return res;
	}
}
