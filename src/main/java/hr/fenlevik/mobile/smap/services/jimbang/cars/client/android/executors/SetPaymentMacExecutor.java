/*
 * Sends a Payment to CarsService.setPayment_mac from a loader and wraps the return value in a
 * LoaderResult; it takes the same input type as the setPayment loader but calls the _mac method.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;

public final class SetPaymentMacExecutor extends ExecutorLoader {
    private Payment payment;

    public SetPaymentMacExecutor(Context context, Payment payment) {
        super(context);
        this.payment = payment;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "setPayment_mac");
            return new LoaderResult(carsService.setPayment_mac(payment));
        } catch (Exception e) {
            // Failures, including one while obtaining the session, come back as the wrapped
            // exception.
            return new LoaderResult(e);
        }
    }
}
