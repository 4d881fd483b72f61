/*
 * Submits a Payment to CarsService.setPayment from a loader; the object from the constructor is
 * sent as is, and the service's return value becomes the LoaderResult payload.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;

public final class SetPaymentExecutor2 extends ExecutorLoader {
    private Payment payment;

    public SetPaymentExecutor2(Context context, Payment payment) {
        super(context);
        this.payment = payment;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "setPayment");
            return new LoaderResult(carsService.setPayment(payment));
        } catch (Exception e) {
            // On any Exception the result carries the exception in place of a reply.
            return new LoaderResult(e);
        }
    }
}
