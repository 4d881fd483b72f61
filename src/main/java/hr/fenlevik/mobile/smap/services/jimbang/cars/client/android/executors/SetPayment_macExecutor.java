/*
 * Sends a Payment through a loader built as SetPaymentMacExecutor and passes the SetPayment it
 * yields to onResult on the target found under "resultHanlder". setPayment fills the field that
 * onCreateLoader reads. onSaveInstanceState and onCreate carry that field across a restart as a
 * Parcelable under "payment". Failures go to an ErrorHandler along with the exception, and its
 * boolean is returned; with no handler the answer is false.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPayment;

public class SetPayment_macExecutor extends BaseExecutor
{

    public final SetPayment_macExecutor setPayment(Payment payment)
    {
        this.payment = payment;
        return this;
    }

    @Override
    protected final void handleResult(Object result)
    {
        // The cast happens even when no handler is found, so a result of another type throws
        // ClassCastException here.
        SetPayment val = (SetPayment) result;
        ResultHandler resultHandler = findTarget("resultHanlder", ResultHandler.class);
        if (resultHandler != null)
        {
            resultHandler.onResult(val);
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

    private Payment payment;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Reads under the key that onSaveInstanceState writes; a first start skips this and
            // keeps the value setPayment gave.
            payment = (Payment) savedInstanceState.getParcelable("payment");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        return new SetPaymentMacExecutor(getActivity(), payment);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("payment", payment);
    }

    public interface ResultHandler
    {
        void onResult(SetPayment setPayment);
    }

    public interface ErrorHandler
    {
        boolean handleError(ServiceException exception);
    }
}
