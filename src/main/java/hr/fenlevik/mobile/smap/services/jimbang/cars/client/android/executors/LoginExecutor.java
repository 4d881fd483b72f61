/*
 * Runs LoginTask as its loader, casts the data it delivers to LoginResult and passes it to a
 * ResultHandler. An ErrorHandler decides whether a ServiceException is handled. No login input is
 * saved or restored here, so the lifecycle overrides only call the base class.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.LoginResult;

public class LoginExecutor extends BaseExecutor {
    public interface ResultHandler {
        void onResult(LoginResult result);
    }

    public interface ErrorHandler {
        boolean handleError(ServiceException error);
    }

    @Override
    protected final void handleResult(Object data) {
        // A payload that is not a LoginResult fails this cast with ClassCastException before any
        // handler is looked up.
        LoginResult result = (LoginResult) data;
        ResultHandler loaderHandler = findTarget("resultHanlder", ResultHandler.class);
        if (loaderHandler != null)
            loaderHandler.onResult(result);
    }

    @Override
    protected final boolean handleError(ServiceException error) {
        ErrorHandler loaderHandler = findTarget("errorHandler", ErrorHandler.class);
        // The result is whatever the handler's handleError returns. It is false when no handler is found.
        return loaderHandler != null && loaderHandler.handleError(error);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // LoginTask receives only the activity; no state from this executor is passed in.
        return new LoginTask(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
