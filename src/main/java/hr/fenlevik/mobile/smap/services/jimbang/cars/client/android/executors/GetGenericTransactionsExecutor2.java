/*
 * Fetches generic transactions for an account, a list of ids and a currency by calling
 * getGenericTransactions on a CarsService session. It returns either the value or the exception
 * inside a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import java.util.ArrayList;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class GetGenericTransactionsExecutor2 extends ExecutorLoader {

	private String accountId;
	private ArrayList ids;
	private String currency;

	public GetGenericTransactionsExecutor2(Context context, String accountId,
			ArrayList ids, String currency) {
		super(context);

		this.accountId = accountId;
		this.ids = ids;
		this.currency = currency;
	}

	@Override
	public final LoaderResult loadResult() {
		LoaderResult res = null;
		try {
			CarsService serv = (CarsService) obtainSession(CarsService.class,
					"getGenericTransactions");
			// Arguments go in the order account, ids, currency, unlike the ids-first order the
			// payments and exchanges executors use.
			res = new LoaderResult(serv.getGenericTransactions(accountId, ids, currency));
		} catch (Exception e) {
			res = new LoaderResult(e);
		}
		return res;
	}
}
