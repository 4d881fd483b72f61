/*
 * Submits an ApplyForProduct object to CarsService.setApplyForProduct from a loader and returns
 * the service's reply, or the Exception raised, as a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.ApplyForProduct;

public final class SetApplyForProductExecutor2 extends ExecutorLoader {
    private ApplyForProduct application;

    public SetApplyForProductExecutor2(Context context, ApplyForProduct applyForProduct) {
        super(context);
        // The constructor parameter is stored as application; loadResult sends that same object
        // reference, so edits made to it before loading are included.
        this.application = applyForProduct;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "setApplyForProduct");
            return new LoaderResult(carsService.setApplyForProduct(application));
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
