/*
 * Sends a Payment object to CarsService.setExchange from a loader and returns the service's reply
 * as the LoaderResult payload; the constructor captures the Payment.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;

public final class SetExchangeExecutor2 extends ExecutorLoader {
    private Payment payment;

    public SetExchangeExecutor2(Context context, Payment payment) {
        super(context);
        this.payment = payment;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            // The session is requested under the setExchange name, which matches the method then
            // called on it.
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "setExchange");
            return new LoaderResult(carsService.setExchange(payment));
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
