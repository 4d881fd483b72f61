/*
 * Sends a PaymentCas through a loader and returns a SetPaymentCas. setPaymentCas stores the input,
 * and onCreateLoader passes it with the activity to SetPaymentCasMacExecutor. handleResult casts
 * the loader's result and calls onResult3 on the target found under "resultHanlder". The input is
 * saved as a Parcelable under "paymentCas" and restored in onCreate, so a restart keeps it. Errors
 * go to an ErrorHandler whose answer is returned, or false when there is none.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.PaymentCas;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPaymentCas;

public class SetPaymentCas_macExecutor extends BaseExecutor
{

    public final SetPaymentCas_macExecutor setPaymentCas(PaymentCas paymentCas)
    {
        this.paymentCas = paymentCas;
        return this;
    }

    @Override
    protected final void handleResult(Object result)
    {
        // A result of another type fails this cast with ClassCastException, while null passes
        // through to onResult3.
        SetPaymentCas val = (SetPaymentCas) result;
        ResultHandler resultHandler = findTarget("resultHanlder", ResultHandler.class);
        if (resultHandler != null)
        {
            resultHandler.onResult3(val);
        }
    }

    @Override
    protected final boolean handleError(ServiceException serviceException)
    {
        ErrorHandler errorHandler = findTarget("errorHandler", ErrorHandler.class);
        if (errorHandler != null)
        {
            return errorHandler.handleError(serviceException);
        }

        return false;
    }

    private PaymentCas paymentCas;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Only a restart restores the field; on a first start it keeps what setPaymentCas set.
            paymentCas = (PaymentCas) savedInstanceState.getParcelable("paymentCas");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        return new SetPaymentCasMacExecutor(getActivity(), paymentCas);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("paymentCas", paymentCas);
    }

    public interface ResultHandler
    {
        void onResult3(SetPaymentCas setPayment);
    }

    public interface ErrorHandler
    {
        boolean handleError(ServiceException exception);
    }
}
