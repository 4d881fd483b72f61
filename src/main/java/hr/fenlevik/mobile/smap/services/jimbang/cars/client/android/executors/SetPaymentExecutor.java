/*
 * Submits a Payment through a loader and hands back a SetPayment. setPayment stores the input, and
 * onCreateLoader passes it with the activity to SetPaymentExecutor2. handleResult casts the result
 * and calls onResult4 on the target under "resultHanlder". The Payment is written as a Parcelable
 * in onSaveInstanceState and read back in onCreate. handleError returns false for every exception.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPayment;

public class SetPaymentExecutor extends BaseExecutor
{
    @Override
    protected final void handleResult(Object result)
    {
        // The cast runs before the handler lookup, so a result of another type throws even when no
        // handler exists.
        SetPayment setPayment = (SetPayment) result;
        ResultHandler resultHandler = findTarget("resultHanlder", ResultHandler.class);
        if (resultHandler != null)
        {
            resultHandler.onResult4(setPayment);
        }
    }

    @Override
    protected final boolean handleError(ServiceException serviceException)
    {
        findTarget("errorHandler", ErrorHandler.class);
        return false;
    }

    private Payment payment;

    /**
     * Returns this for chaining; call it before onCreateLoader, which reads the field only when
     * the loader is built.
     */
    public final SetPaymentExecutor setPayment(Payment payment)
    {
        this.payment = payment;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // The key "payment" is shared with onSaveInstanceState. A first start keeps the
            // payment that setPayment gave.
            payment = (Payment) savedInstanceState.getParcelable("payment");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        return new SetPaymentExecutor2(getActivity(), payment);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("payment", payment);
    }

    public interface ResultHandler
    {
        void onResult4(SetPayment setPayment);
    }

    public interface ErrorHandler
    {
    }
}
