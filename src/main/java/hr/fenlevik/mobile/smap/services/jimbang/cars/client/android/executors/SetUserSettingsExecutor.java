/*
 * Sends a list of currency codes through a loader. setCurrencyCodes stores the list, and
 * onCreateLoader passes it with the activity to SetUserSettingsExecutor2. Failures go to a target
 * under "errorHandler", and its no-argument handleError result is returned. The list is kept
 * across a restart with putParcelableArrayList and getParcelableArrayList under the key
 * "currencyCode".
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;

import java.util.ArrayList;

public class SetUserSettingsExecutor extends BaseExecutor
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

    private ArrayList currencyCodes;

    /**
     * Keeps the caller's list reference rather than a copy, so any change the caller makes before
     * the loader is created reaches the loader.
     */
    public final SetUserSettingsExecutor setCurrencyCodes(ArrayList currencyCodes)
    {
        this.currencyCodes = currencyCodes;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            currencyCodes = savedInstanceState.getParcelableArrayList("currencyCode");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        return new SetUserSettingsExecutor2(getActivity(), currencyCodes);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("currencyCode", currencyCodes);
    }

    public interface ResultHandler
    {
    }

    public interface ErrorHandler
    {
        boolean handleError();
    }
}
