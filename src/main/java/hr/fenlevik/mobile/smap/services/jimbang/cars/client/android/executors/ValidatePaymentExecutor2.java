/*
 * Calls CarsService.validatePayment from a loader with the Payment stored at construction and
 * hands back the reply in a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;

public final class ValidatePaymentExecutor2 extends ExecutorLoader {
    private Payment payment;

    public ValidatePaymentExecutor2(Context context, Payment payment) {
        super(context);
        this.payment = payment;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "validatePayment");
            // Catching Exception covers the session lookup and the cast as well as the call, and
            // each lands in the result instead of propagating.
            return new LoaderResult(carsService.validatePayment(payment));
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
