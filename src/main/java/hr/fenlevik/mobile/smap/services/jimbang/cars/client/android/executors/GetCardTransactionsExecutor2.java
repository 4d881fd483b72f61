/*
 * Fetches card transactions from CarsService in a loader, passing the stored card id list and
 * filter string to getCardTransactions and wrapping what it returns in a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import java.util.ArrayList;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class GetCardTransactionsExecutor2 extends ExecutorLoader {
    private ArrayList cardIds;
    private String filter;

    public GetCardTransactionsExecutor2(Context context, ArrayList cardIds, String filter) {
        super(context);
        this.cardIds = cardIds;
        this.filter = filter;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            // obtainSession is called on each loadResult run, under the getCardTransactions name;
            // any Exception is returned in the result.
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "getCardTransactions");
            return new LoaderResult(carsService.getCardTransactions(cardIds, filter));
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
