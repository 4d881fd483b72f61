/*
 * Builds a GetPayCodesExecutor2 loader from the activity alone and routes its outcome to handlers
 * found by key. A result is cast to ArrayList and given to a resultHanlder target if one exists.
 * An error goes to an errorHandler target, whose return value decides whether it counts as
 * handled.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;

import java.util.ArrayList;

public class GetPayCodesExecutor extends BaseExecutor {
    public interface ResultHandler {
        void onResult(ArrayList result);
    }

    public interface ErrorHandler {
        boolean handlePayCodesError(ServiceException error);
    }

    @Override
    protected final void handleResult(Object data) {
        // The cast throws ClassCastException if data is not an ArrayList, while null data passes
        // through as null.
        ArrayList result = (ArrayList) data;
        ResultHandler loaderHandler = findTarget("resultHanlder", ResultHandler.class);
        if (loaderHandler != null)
            loaderHandler.onResult(result);
    }

    @Override
    protected final boolean handleError(ServiceException error) {
        ErrorHandler loaderHandler = findTarget("errorHandler", ErrorHandler.class);
        // Stays false when no errorHandler target is found.
        boolean handled = false;

        if (loaderHandler != null) {
            // The error counts as handled only when handlePayCodesError returns true.
            handled = loaderHandler.handlePayCodesError(error);
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new GetPayCodesExecutor2(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
