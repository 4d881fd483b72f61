/*
 * Fetches cards from CarsService within a loader. It needs no inputs beyond the Context, and the
 * getCards return value, or any Exception thrown on the way, becomes the LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class GetCardsExecutor2 extends ExecutorLoader {

    public GetCardsExecutor2(Context context) {
        super(context);
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "getCards");
            return new LoaderResult(carsService.getCards());
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
