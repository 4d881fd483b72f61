/*
 * Counts messages that match a CriteriaQuery in the background. setQuery puts the query under
 * "query", which onCreateLoader reads to build a GetMessageCountLoader, and every setter returns
 * this so calls chain. The count goes to onCount of the handler given to setResultHandler or, if
 * none was given, of one findTarget resolves on the first result and the field keeps.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.fenlevik.mobile.smap.services.msgs.client.android.data.CriteriaQuery;

public class GetMessageCountExecutor extends BaseExecutor {

    public interface GetMessageCountResultHandler {
        public void onCount(Long result);

    }

    public interface GetMessageCountErrorHandler {
    }

    public final GetMessageCountExecutor setQuery(CriteriaQuery query) {
        getArguments().putParcelable("query", query);
        return this;
    }

    public final GetMessageCountExecutor setErrorHandler(GetMessageCountErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    public final GetMessageCountExecutor setResultHandler(GetMessageCountResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        return this;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // getParcelable returns null when setQuery was never called, and that null goes to the
        // loader.
        CriteriaQuery query = getArguments().getParcelable("query");
        return new GetMessageCountLoader(getActivity(), query);
    }

    @Override
    protected final void handleResult(Object result) {
        // The loader's result must be a Long: any other type makes the cast throw
        // ClassCastException, while null passes through to onCount.
        Long count = (Long) result;
        if (resultHandler == null) {
            resultHandler = findTarget("resultHanlder", GetMessageCountResultHandler.class);
        }
        if (resultHandler != null) {
            resultHandler.onCount(count);
        }
    }

    @Override
    protected final boolean handleError(ServiceException e) {
        if (errorHandler == null) {
            errorHandler = findTarget("errorHandler", GetMessageCountErrorHandler.class);
        }
        // Returns false whether or not a handler was found.
        return false;
    }

    private GetMessageCountResultHandler resultHandler;

    private GetMessageCountErrorHandler errorHandler;
}
