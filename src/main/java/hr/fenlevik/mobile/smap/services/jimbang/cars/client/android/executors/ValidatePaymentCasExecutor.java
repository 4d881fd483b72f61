/*
 * Validates a PaymentCas through a loader. setPaymentCas stores the input, and onCreateLoader
 * passes it with the activity to ValidatePaymentCasExecutor2. handleResult casts the result to
 * SetPaymentCas and calls onResult on the target found under "resultHanlder". The input is saved
 * and restored as a Parcelable under "paymentCas", so a restart keeps it. handleError returns
 * false for every exception.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.PaymentCas;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPaymentCas;

public class ValidatePaymentCasExecutor extends BaseExecutor
{

    /**
     * Returns this for chaining; the loader reads the field only when onCreateLoader runs, so set
     * it before then.
     */
    public final ValidatePaymentCasExecutor setPaymentCas(PaymentCas paymentCas)
    {
        this.paymentCas = paymentCas;
        return this;
    }

    @Override
    protected final void handleResult(Object result)
    {
        // A result of another type fails here even when no handler exists.
        SetPaymentCas val = (SetPaymentCas) result;
        ResultHandler resultHandler = findTarget("resultHanlder", ResultHandler.class);
        if (resultHandler != null)
        {
            resultHandler.onResult(val);
        }
    }

    @Override
    protected final boolean handleError(ServiceException serviceException)
    {
        findTarget("errorHandler", ErrorHandler.class);
        return false;
    }

    private PaymentCas paymentCas;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            paymentCas = (PaymentCas) savedInstanceState.getParcelable("paymentCas");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        return new ValidatePaymentCasExecutor2(getActivity(), paymentCas);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("paymentCas", paymentCas);
    }

    public interface ResultHandler
    {
        void onResult(SetPaymentCas setPayment);
    }

    public interface ErrorHandler
    {
    }
}
