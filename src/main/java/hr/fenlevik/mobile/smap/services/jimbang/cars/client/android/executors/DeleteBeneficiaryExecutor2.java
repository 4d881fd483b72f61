/*
 * Deletes a beneficiary through CarsService from a loader. It looks up the session under the
 * deleteBeneficiary name and passes the id stored at construction.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class DeleteBeneficiaryExecutor2 extends ExecutorLoader {
    private String beneficiaryId;

    public DeleteBeneficiaryExecutor2(Context context, String beneficiaryId) {
        super(context);
        this.beneficiaryId = beneficiaryId;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "deleteBeneficiary");
            carsService.deleteBeneficiary(beneficiaryId);
            // deleteBeneficiary gives nothing back, so a null payload marks success; a failure
            // carries the caught exception instead.
            return new LoaderResult((Object) null);
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
