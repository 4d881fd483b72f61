/*
 * Calls CarsService.getCASAlias from a loader, sending the CASAliasRequest given at construction
 * and returning the reply as the LoaderResult payload.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.CASAliasRequest;

public final class GetCasAliasExecutor extends ExecutorLoader {
    private CASAliasRequest request;

    public GetCasAliasExecutor(Context context, CASAliasRequest request) {
        super(context);
        // The request object is kept by reference and read only when loadResult runs.
        this.request = request;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "getCASAlias");
            return new LoaderResult(carsService.getCASAlias(request));
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
