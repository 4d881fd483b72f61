/*
 * Fetches accounts from CarsService inside a loader: with no inputs, it obtains the session under
 * the getAccounts name and returns whatever getAccounts yields as the LoaderResult payload.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class GetAccountsExecutor2 extends ExecutorLoader {

    public GetAccountsExecutor2(Context context) {
        super(context);
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "getAccounts");
            return new LoaderResult(carsService.getAccounts());
        } catch (Exception e) {
            // Failures come back as the exception inside the result.
            return new LoaderResult(e);
        }
    }
}
