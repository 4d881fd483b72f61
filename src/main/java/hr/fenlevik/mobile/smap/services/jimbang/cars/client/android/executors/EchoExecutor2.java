/*
 * Calls CarsService.echo from a loader with no inputs and nothing to pass back; a completed call
 * yields a LoaderResult with a null payload, and any Exception raised is wrapped in the result
 * instead.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class EchoExecutor2 extends ExecutorLoader {

    public EchoExecutor2(Context context) {
        super(context);
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "echo");
            carsService.echo();
            return new LoaderResult((Object) null);
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
