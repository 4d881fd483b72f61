/*
 * Runs a beneficiary request through a loader. A caller passes a Beneficiary to setBeneficiary,
 * onCreateLoader hands that field and the activity to SetBeneficiaryExecutor2, and the outcome
 * comes back through handleResult or handleError. The beneficiary outlives a restart because
 * onSaveInstanceState writes it to the bundle and onCreate reads it back under the same key.
 * Errors go to a target found under "errorHandler", whose boolean becomes the answer.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Beneficiary;

public class SetBeneficiaryExecutor extends BaseExecutor
{
    @Override
    protected final void handleResult(Object result)
    {
        findTarget("resultHanlder", ResultHandler.class);
    }

    @Override
    protected final boolean handleError(ServiceException serviceException)
    {
        ErrorHandler errorHandler = findTarget("errorHandler", ErrorHandler.class);
        if (errorHandler != null)
        {
            return errorHandler.handleError();
        }

        return false;
    }

    private Beneficiary beneficiary;

    /**
     * Returns this so the call can be chained right after construction.
     */
    public final SetBeneficiaryExecutor setBeneficiary(Beneficiary beneficiary)
    {
        this.beneficiary = beneficiary;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // On a first start the bundle is null and the field keeps what setBeneficiary gave it.
        if (savedInstanceState != null)
        {
            beneficiary = (Beneficiary) savedInstanceState.getParcelable("beneficiary");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        // The loader gets the field as it stands at creation, so setBeneficiary or onCreate's
        // restore must have filled it first.
        return new SetBeneficiaryExecutor2(getActivity(), beneficiary);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Writes under the same "beneficiary" key that onCreate reads; renaming the key on only
        // one side would leave the field null after a restart.
        outState.putParcelable("beneficiary", beneficiary);
    }

    public interface ResultHandler
    {
    }

    public interface ErrorHandler
    {
        /**
         * handleError returns this call's result unchanged; the exception itself is not passed to
         * it.
         */
        boolean handleError();
    }
}
