/*
 * Calls CarsService.setDefaultAccount from a loader, passing the account id held since
 * construction and wrapping the return value in a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class SetDefaultAccountExecutor2 extends ExecutorLoader {
    private String accountId;

    public SetDefaultAccountExecutor2(Context context, String accountId) {
        super(context);
        this.accountId = accountId;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "setDefaultAccount");
            return new LoaderResult(carsService.setDefaultAccount(accountId));
        } catch (Exception e) {
            // An Exception from the lookup or from the call becomes the result's content.
            return new LoaderResult(e);
        }
    }
}
