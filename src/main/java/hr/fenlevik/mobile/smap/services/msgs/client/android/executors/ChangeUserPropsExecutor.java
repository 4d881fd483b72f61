/*
 * Runs a change of user properties in the background: onCreateLoader builds a
 * ChangeUserPropsLoader from the "addUpd" and "del" lists in the arguments, and the result or
 * error arrives in handleResult or handleError. Handlers come either from execute, which stores
 * them in fields before showIn, or, while a field is still null, from a findTarget lookup on first
 * use that the field then keeps.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.executors;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;

import java.util.ArrayList;

public class ChangeUserPropsExecutor extends BaseExecutor {

    public interface ChangeUserPropsResultHandler {
        public void onSuccess();

    }

    public interface ChangeUserPropsErrorHandler {
        public boolean onError();

    }

    /** Handlers that are no fragment (findTarget would not find them) are handed in here. */
    public final void execute(FragmentManager fm, ChangeUserPropsResultHandler onResult, ChangeUserPropsErrorHandler onError) {
        // A non-null handler set here makes handleResult and handleError skip their findTarget
        // lookup.
        resultHandler = onResult;
        errorHandler = onError;
        showIn(fm);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Bundle returns null for a key that was never put, and such a null list goes to the
        // loader unchanged.
        ArrayList addedOrUpdated = getArguments().getParcelableArrayList("addUpd");
        ArrayList deleted = getArguments().getParcelableArrayList("del");
        return new ChangeUserPropsLoader(getActivity(), addedOrUpdated, deleted);
    }

    @Override
    protected final void handleResult(Object result) {
        if (resultHandler == null) {
            resultHandler = findTarget("resultHanlder", ChangeUserPropsResultHandler.class);
        }
        if (resultHandler != null) {
            resultHandler.onSuccess();
        }
    }

    @Override
    protected final boolean handleError(ServiceException e) {
        if (errorHandler == null) {
            errorHandler = findTarget("errorHandler", ChangeUserPropsErrorHandler.class);
        }
        if(errorHandler!=null) {
            errorHandler.onError();
        }
        // Returns false whether or not a handler was found and whatever onError answered.
        return false;
    }

    private ChangeUserPropsResultHandler resultHandler;

    private ChangeUserPropsErrorHandler errorHandler;
}
