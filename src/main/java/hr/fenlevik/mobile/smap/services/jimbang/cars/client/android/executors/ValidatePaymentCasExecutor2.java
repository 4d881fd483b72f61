/*
 * Sends a PaymentCas object to CarsService.validatePaymentCas from a loader and returns the
 * service's answer as the LoaderResult payload; the object is captured at construction.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.PaymentCas;

public final class ValidatePaymentCasExecutor2 extends ExecutorLoader {
    private PaymentCas paymentCas;

    public ValidatePaymentCasExecutor2(Context context, PaymentCas paymentCas) {
        super(context);
        this.paymentCas = paymentCas;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "validatePaymentCas");
            // Any Exception from the session lookup or from validatePaymentCas is returned inside
            // the result, so callers check the result for an error rather than catch one.
            return new LoaderResult(carsService.validatePaymentCas(paymentCas));
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
