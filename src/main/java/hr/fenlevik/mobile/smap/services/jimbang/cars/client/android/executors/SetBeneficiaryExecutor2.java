/*
 * Sends a Beneficiary object to CarsService.setBeneficiary from a loader; the constructor captures
 * the object and loadResult makes the single call.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Beneficiary;

public final class SetBeneficiaryExecutor2 extends ExecutorLoader {
    private Beneficiary beneficiary;

    public SetBeneficiaryExecutor2(Context context, Beneficiary beneficiary) {
        super(context);
        this.beneficiary = beneficiary;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "setBeneficiary");
            carsService.setBeneficiary(beneficiary);
            // Nothing comes back from setBeneficiary, so success is a LoaderResult holding null,
            // while an Exception is wrapped instead.
            return new LoaderResult((Object) null);
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
