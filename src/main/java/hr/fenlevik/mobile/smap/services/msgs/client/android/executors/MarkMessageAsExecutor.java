/*
 * Tags a single message in the background: setMessageIdAndTags writes the id and the tag list into
 * the arguments, and onCreateLoader reads them back to build a MarkMessageAsLoader. A completed
 * load goes to the result handler, which findTarget resolves at first use and the field keeps.
 * handleError only resolves the error handler and returns false.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;

import java.util.ArrayList;

public class MarkMessageAsExecutor extends BaseExecutor {

    public interface MarkMessageAsResultHandler {
        public void onError();

    }

    public interface MarkMessageAsErrorHandler {

    }

    /**
     * The keys "messageId" and "tags" must match the ones onCreateLoader reads.
     */
    public final MarkMessageAsExecutor setMessageIdAndTags(long messageId, ArrayList<String> tags) {
        getArguments().putLong("messageId", messageId);
        // A null tag list comes back as null in onCreateLoader and is passed to the loader as
        // such.
        getArguments().putStringArrayList("tags", tags);
        return this;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Bundle.getLong returns 0 when setMessageIdAndTags was not called, so the loader then
        // gets 0, never null.
        Long messageId = getArguments().getLong("messageId");
        // Null when setMessageIdAndTags was never called.
        ArrayList<String> tags = getArguments().getStringArrayList("tags");
        return new MarkMessageAsLoader(getActivity(), messageId, tags);
    }

    @Override
    protected final void handleResult(Object result) {
        if (resultHandler == null) {
            resultHandler = findTarget("resultHanlder", MarkMessageAsResultHandler.class);
        }
        if (resultHandler != null) {
            resultHandler.onError();
        }
    }

    @Override
    protected final boolean handleError(ServiceException e) {
        if (errorHandler == null) {
            errorHandler = findTarget("errorHandler", MarkMessageAsErrorHandler.class);
        }
        // Returns false whether or not a handler was found.
        return false;
    }

    private MarkMessageAsResultHandler resultHandler;

    private MarkMessageAsErrorHandler errorHandler;
}
