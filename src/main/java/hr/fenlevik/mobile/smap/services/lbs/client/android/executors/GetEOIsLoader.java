package hr.fenlevik.mobile.smap.services.lbs.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.lbs.client.android.EoiService;

import java.util.ArrayList;

/**
 * Asks the CALBS service for the EOIs changed since the given snapshot, with no filters; the
 * reply, or any Exception, is returned in the result.
 */
public final class GetEOIsLoader extends ExecutorLoader {

    private Long snapshotId;

    public GetEOIsLoader(Context context, Long snapshotId) {
        super(context);
        this.snapshotId = snapshotId;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final EoiService eoiService = (EoiService) obtainSession(EoiService.class, "getEois");
            return new LoaderResult(eoiService.getEois(snapshotId, new ArrayList()));
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
