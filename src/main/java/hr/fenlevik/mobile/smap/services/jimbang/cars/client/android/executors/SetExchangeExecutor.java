/*
 * Submits an exchange, held as a Payment, through a loader and delivers the answer as a list.
 * setExchange stores the Payment, onCreateLoader passes it with the activity to
 * SetExchangeExecutor2, and handleResult casts the result to ArrayList before giving it to the
 * ResultListener. The Payment is kept across a restart as a Parcelable under "exchange". Errors go
 * to an ErrorListener whose boolean becomes the return value, or false if none is found.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment;

import java.util.ArrayList;

public class SetExchangeExecutor extends BaseExecutor
{

    public final SetExchangeExecutor setExchange(Payment exchange)
    {
        this.exchange = exchange;
        return this;
    }

    @Override
    protected final void handleResult(Object result)
    {
        // The cast expects the loader to deliver an ArrayList; any other type raises
        // ClassCastException here, before any listener is looked up. A null result passes the cast
        // and reaches the listener as null.
        ArrayList list = (ArrayList) result;
        ResultListener resultHandler = findTarget("resultHanlder", ResultListener.class);
        if (resultHandler != null)
        {
            resultHandler.onResult(list);
        }
    }

    @Override
    protected final boolean handleError(ServiceException serviceException)
    {
        ErrorListener errorHandler = findTarget("errorHandler", ErrorListener.class);
        if (errorHandler != null)
        {
            return errorHandler.handleError(serviceException);
        }

        return false;
    }

    private Payment exchange;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            exchange = (Payment) savedInstanceState.getParcelable("exchange");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        return new SetExchangeExecutor2(getActivity(), exchange);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("exchange", exchange);
    }

    public interface ResultListener
    {
        void onResult(ArrayList list);
    }

    public interface ErrorListener
    {
        boolean handleError(ServiceException exception);
    }
}
