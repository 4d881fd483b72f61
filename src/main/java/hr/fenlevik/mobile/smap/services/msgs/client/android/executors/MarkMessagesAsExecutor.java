/*
 * Tags several messages in the background: setMessageIdsAndTags stores the ids through
 * putLongListArg under "messagesIds" and the tags under "tags", and onCreateLoader reads both back
 * to build a MarkMessagesAsLoader. On success onSuccess3 is called on a handler resolved by
 * findTarget at first use and then cached.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;

import java.util.ArrayList;

public class MarkMessagesAsExecutor extends BaseExecutor {

    public interface MarkMessagesAsResultHandler {
        public void onSuccess3();

    }

    public interface MarkMessagesAsErrorHandler {

    }

    public final MarkMessagesAsExecutor setMessageIdsAndTags(ArrayList messageIds, ArrayList<String> tags) {
        // The id key here is "messagesIds", not the "msgIds" of DeleteMessagesExecutor, and
        // getLongListArg in onCreateLoader must use the same spelling.
        putLongListArg("messagesIds", messageIds);
        getArguments().putStringArrayList("tags", tags);
        return this;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        ArrayList messageIds = getLongListArg("messagesIds");
        ArrayList<String> tags = getArguments().getStringArrayList("tags");
        return new MarkMessagesAsLoader(getActivity(), messageIds, tags);
    }

    @Override
    protected final void handleResult(Object result) {
        if (resultHandler == null) {
            resultHandler = findTarget("resultHanlder", MarkMessagesAsResultHandler.class);
        }
        if (resultHandler != null) {
            resultHandler.onSuccess3();
        }
    }

    @Override
    protected final boolean handleError(ServiceException e) {
        if (errorHandler == null) {
            errorHandler = findTarget("errorHandler", MarkMessagesAsErrorHandler.class);
        }
        // Returns false whether or not an error handler was found.
        return false;
    }

    private MarkMessagesAsResultHandler resultHandler;

    private MarkMessagesAsErrorHandler errorHandler;
}
