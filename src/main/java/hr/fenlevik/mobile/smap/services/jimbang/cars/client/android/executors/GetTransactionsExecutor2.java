/*
 * Fetches transactions for a list of ids and an account by calling getTransactions on a
 * CarsService session. Either the value or the exception is returned in a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import java.util.ArrayList;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class GetTransactionsExecutor2 extends ExecutorLoader {

	private ArrayList ids;
	private String accountId;

	public GetTransactionsExecutor2(Context context, ArrayList ids,
			String accountId) {
		super(context);

		this.ids = ids;
		this.accountId = accountId;
	}

	@Override
	public final LoaderResult loadResult() {
		LoaderResult res = null;
		try {
			CarsService serv = (CarsService) obtainSession(CarsService.class,
					"getTransactions");
			// Errors from session lookup, the cast or the call itself all end up in the returned
			// result.
			res = new LoaderResult(serv.getTransactions(ids, accountId));
		} catch (Exception e) {
			res = new LoaderResult(e);
		}
		return res;
	}
}
