/*
 * Validates a Payment through a loader. setPayment stores the input, and onCreateLoader passes it
 * with the activity to ValidatePaymentExecutor2. handleResult casts the result to SetPayment and
 * calls onResult on the target under "resultHanlder", skipping a null target. The Payment is
 * written as a Parcelable under "payment" in onSaveInstanceState and read back in onCreate.
 * handleError returns false for every exception.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPayment;

public class ValidatePaymentExecutor extends BaseExecutor
{

    public final ValidatePaymentExecutor setPayment(Payment payment)
    {
        this.payment = payment;
        return this;
    }

    @Override
    protected final void handleResult(Object result)
    {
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
        findTarget("errorHandler", ErrorHandler.class);
        return false;
    }

    private Payment payment;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Runs only on a restart; on a first start the field keeps what setPayment stored.
            payment = (Payment) savedInstanceState.getParcelable("payment");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        // The loader receives the field as it stands now, so a payment that was never set reaches
        // it as null.
        return new ValidatePaymentExecutor2(getActivity(), payment);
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
    }
}
