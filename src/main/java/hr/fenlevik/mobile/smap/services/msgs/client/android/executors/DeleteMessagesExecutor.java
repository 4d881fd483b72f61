/*
 * Deletes messages by id in the background: setMessageIds stores the ids through putLongListArg
 * under "msgIds", and onCreateLoader reads them back with getLongListArg to build a
 * DeleteMessagesLoader. On success onSuccess2 is called on a handler that findTarget resolves at
 * first use and the field then caches.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;

import java.util.ArrayList;

public class DeleteMessagesExecutor extends BaseExecutor {

    public interface DeleteMessagesResultHandler {
        public void onSuccess2();

    }

    public interface DeleteMessagesErrorHandler {

    }

    public final DeleteMessagesExecutor setMessageIds(ArrayList messageIds) {
        putLongListArg("msgIds", messageIds);
        return this;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The key must match the one setMessageIds writes, or the loader gets no ids.
        ArrayList messageIds = getLongListArg("msgIds");
        return new DeleteMessagesLoader(getActivity(), messageIds);
    }

    @Override
    protected final void handleResult(Object result) {
        if (resultHandler == null) {
            resultHandler = findTarget("resultHanlder", DeleteMessagesResultHandler.class);
        }
        if (resultHandler != null) {
            resultHandler.onSuccess2();
        }
    }

    @Override
    protected final boolean handleError(ServiceException e) {
        if (errorHandler == null) {
            errorHandler = findTarget("errorHandler", DeleteMessagesErrorHandler.class);
        }
        // Returns false whether or not a handler was found.
        return false;
    }

    private DeleteMessagesResultHandler resultHandler;

    private DeleteMessagesErrorHandler errorHandler;
}
