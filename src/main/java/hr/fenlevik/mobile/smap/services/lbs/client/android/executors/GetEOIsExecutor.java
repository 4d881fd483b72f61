package hr.fenlevik.mobile.smap.services.lbs.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.GetEOIsRes;

/**
 * Fetches the branch/ATM data (EOIs) changed since a snapshot through a GetEOIsLoader and passes
 * the GetEOIsRes to the handler. The snapshot id must be set before the dialog is shown.
 */
public class GetEOIsExecutor extends BaseExecutor {

    private Long snapshotId;

    public interface GetEOIsResultHandler {

        void onEoisLoaded(GetEOIsRes result);
    }

    public interface GetEOIsErrorHandler {

        boolean onLoadFailed();
    }

    @Override
    protected final void handleResult(Object result) {
        GetEOIsRes data = (GetEOIsRes) result;
        GetEOIsExecutor.GetEOIsResultHandler target = findTarget("resultHanlder", GetEOIsExecutor.GetEOIsResultHandler.class);
        if (target != null) {
            target.onEoisLoaded(data);
        }
    }

    @Override
    protected final boolean handleError(SessionData.ServiceException e) {
        GetEOIsExecutor.GetEOIsErrorHandler target = findTarget("errorHandler", GetEOIsExecutor.GetEOIsErrorHandler.class);
        // The handler's answer decides whether an ErrorListener is told as well.
        return target != null && target.onLoadFailed();
    }

    public final GetEOIsExecutor setSnapshotId(Long snapshotId) {
        this.snapshotId = snapshotId;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.snapshotId = (Long) getNumberArg(savedInstanceState, "snapshotId");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new GetEOIsLoader(getActivity(), this.snapshotId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("snapshotId", this.snapshotId);
    }
}
