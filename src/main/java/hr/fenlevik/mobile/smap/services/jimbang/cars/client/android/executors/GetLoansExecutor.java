/*
 * Runs the loans loader, GetLoansExecutor2, which takes only the activity, and reports errors to
 * an optional ErrorHandler. There are no parameters to keep, so onCreate and onSaveInstanceState
 * only defer to the base class.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;

public class GetLoansExecutor extends BaseExecutor {
    public interface ResultHandler {

    }

    public interface ErrorHandler {
        boolean isHandled();
    }

    @Override
    protected final void handleResult(Object data) {
        findTarget("resultHanlder", ResultHandler.class);
    }

    @Override
    protected final boolean handleError(ServiceException error) {
        ErrorHandler loaderHandler = findTarget("errorHandler", ErrorHandler.class);
        // Handled only when a handler is found and its isHandled returns true; otherwise false.
        return loaderHandler != null && loaderHandler.isHandled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new GetLoansExecutor2(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
