/*
 * Fetches beneficiaries from CarsService within a loader; the constructor takes only the Context,
 * and loadResult returns the value of getBeneficiaries as the payload of a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class GetBeneficiariesExecutor2 extends ExecutorLoader {

    public GetBeneficiariesExecutor2(Context context) {
        super(context);
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "getBeneficiaries");
            return new LoaderResult(carsService.getBeneficiaries());
        } catch (Exception e) {
            // A thrown Exception becomes the result's content, so loadResult does not pass it on.
            return new LoaderResult(e);
        }
    }
}
