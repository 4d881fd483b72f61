/*
 * Fetches exchanges for a list of ids in one currency by calling getExchanges on a CarsService
 * session with the constructor's arguments. The value or the thrown exception is wrapped in a
 * LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import java.util.ArrayList;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class GetExchangesExecutor2 extends ExecutorLoader {

	/**
	 * The raw list is kept by reference, so the service receives its contents as they are when
	 * loadResult runs.
	 */
	private ArrayList ids;
	private String currency;

	public GetExchangesExecutor2(Context context, ArrayList ids,
			String currency) {
		super(context);

		this.ids = ids;
		this.currency = currency;
	}

	@Override
	public final LoaderResult loadResult() {
		LoaderResult res = null;
		try {
			CarsService serv = (CarsService) obtainSession(CarsService.class,
					"getExchanges");
			res = new LoaderResult(serv.getExchanges(ids, currency));
		} catch (Exception e) {
			res = new LoaderResult(e);
		}
		return res;
	}
}
