/*
 * Loads budgetary codes from CarsService in a loader. It takes no parameters beyond the Context
 * and returns the getBudgetaryCodes result wrapped in a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class GetBudgetaryCodesExecutor2 extends ExecutorLoader {

    public GetBudgetaryCodesExecutor2(Context context) {
        super(context);
    }

    @Override
    public final LoaderResult loadResult() {
        // Both the session lookup and the call sit inside the try, so an error in either is
        // reported the same way.
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "getBudgetaryCodes");
            return new LoaderResult(carsService.getBudgetaryCodes());
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
