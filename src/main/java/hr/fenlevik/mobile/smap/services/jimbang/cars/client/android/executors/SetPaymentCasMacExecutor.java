/*
 * Calls CarsService.setPaymentCas_mac from a loader with the PaymentCas object held since
 * construction, returning the call's value, or any Exception raised, inside a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.PaymentCas;

public final class SetPaymentCasMacExecutor extends ExecutorLoader {
    private PaymentCas paymentCas;

    public SetPaymentCasMacExecutor(Context context, PaymentCas paymentCas) {
        super(context);
        this.paymentCas = paymentCas;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            // The name given to obtainSession is the method name setPaymentCas_mac, underscore
            // included, matching the call below.
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "setPaymentCas_mac");
            return new LoaderResult(carsService.setPaymentCas_mac(paymentCas));
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
