/*
 * Fetches exchange lists for one currency and date by passing the constructor's values to
 * getExchangeLists on a CarsService session. It returns the value or the failure inside a
 * LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import java.util.Calendar;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class GetExchangeListsExecutor2 extends ExecutorLoader {

	private String currency;
	/**
	 * The Calendar is kept by reference, so any change made to it before loadResult runs reaches
	 * the service call.
	 */
	private Calendar date;

	public GetExchangeListsExecutor2(Context context, String currency,
			Calendar date) {
		super(context);

		this.currency = currency;
		this.date = date;
	}

	@Override
	public final LoaderResult loadResult() {
		LoaderResult res = null;
		try {
			CarsService serv = (CarsService) obtainSession(CarsService.class,
					"getExchangeLists");
			res = new LoaderResult(serv.getExchangeLists(currency, date));
		} catch (Exception e) {
			res = new LoaderResult(e);
		}
		return res;
	}
}
