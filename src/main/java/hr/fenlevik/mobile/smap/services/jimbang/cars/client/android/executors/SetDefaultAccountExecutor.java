/*
 * Sets a default account through a loader. setAccount stores the account string, and
 * onCreateLoader passes it with the activity to SetDefaultAccountExecutor2. On success, a target
 * found under "resultHanlder" gets onResult without the result object. The account is saved to the
 * bundle and restored from it under "account", so it outlives a restart. handleError returns false
 * for every exception.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;

public class SetDefaultAccountExecutor extends BaseExecutor
{
    @Override
    protected final void handleResult(Object result)
    {
        ResultHandler resultHandler = findTarget("resultHanlder", ResultHandler.class);
        if (resultHandler != null)
        {
            resultHandler.onResult();
        }
    }

    @Override
    protected final boolean handleError(ServiceException serviceException)
    {
        findTarget("errorHandler", ErrorHandler.class);
        return false;
    }

    /**
     * Returns this for chaining; call it before the loader is created, because onCreateLoader
     * reads the field only at that moment.
     */
    public final SetDefaultAccountExecutor setAccount(String account)
    {
        this.account = account;
        return this;
    }

    private String account;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            account = savedInstanceState.getString("account");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        return new SetDefaultAccountExecutor2(getActivity(), account);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("account", account);
    }

    public interface ResultHandler
    {
        void onResult();
    }

    public interface ErrorHandler
    {
    }
}
