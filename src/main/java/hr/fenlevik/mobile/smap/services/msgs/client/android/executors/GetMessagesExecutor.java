/*
 * Fetches messages that match a CriteriaQuery in the background and hands the MessagesHolder
 * result to a result handler. setQuery stores the query under "query" for onCreateLoader, and
 * setResultHandlerName and setErrorHandlerName store target names under "resultHanlder" and
 * "errorHandler", the keys handleResult and handleError pass to findTarget. No setter assigns the
 * handler fields, so they are filled only by that lookup and then reused.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.fenlevik.mobile.smap.services.msgs.client.android.data.CriteriaQuery;
import hr.fenlevik.mobile.smap.services.msgs.client.android.data.MessagesHolder;

public class GetMessagesExecutor extends BaseExecutor {

    public interface GetMessagesResultHandler {
        public void onMessages(MessagesHolder result);

    }

    public interface GetMessagesErrorHandler {
    }

    public final GetMessagesExecutor setQuery(CriteriaQuery query) {
        getArguments().putParcelable("query", query);
        return this;
    }

    @Override
    protected final void handleResult(Object result) {
        // The cast comes before the lookup, so a result that is not a MessagesHolder throws
        // ClassCastException before any handler is resolved.
        MessagesHolder messages = (MessagesHolder) result;
        if (resultHandler == null) {
            resultHandler = findTarget("resultHanlder", GetMessagesResultHandler.class);
        }
        if (resultHandler != null) {
            resultHandler.onMessages(messages);
        }
    }

    @Override
    protected final boolean handleError(ServiceException e) {
        if (errorHandler == null) {
            errorHandler = findTarget("errorHandler", GetMessagesErrorHandler.class);
        }
        return false;
    }

    public final GetMessagesExecutor setResultHandlerName(String targetName) {
        // This key matches the one handleResult passes to findTarget, so both must change
        // together.
        getArguments().putString("resultHanlder", targetName);
        return this;
    }

    public final GetMessagesExecutor setErrorHandlerName(String targetName) {
        getArguments().putString("errorHandler", targetName);
        return this;
    }

    private GetMessagesResultHandler resultHandler;

    private GetMessagesErrorHandler errorHandler;

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        CriteriaQuery query = getArguments().getParcelable("query");
        return new GetMessagesLoader(getActivity(), query);
    }
}
