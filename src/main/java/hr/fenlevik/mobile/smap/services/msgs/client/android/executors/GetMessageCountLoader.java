/*
 * Fetches the number of messages matching a query from the MessagesService session. It wraps that
 * count, or the exception raised, in a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.msgs.client.android.MessagesService;
import hr.fenlevik.mobile.smap.services.msgs.client.android.data.CriteriaQuery;

public final class GetMessageCountLoader extends ExecutorLoader {

    private CriteriaQuery query;
    
    public GetMessageCountLoader(Context context, CriteriaQuery query) {
        super(context);
        this.query = query;
    }

    @Override
    public final LoaderResult loadResult() {
        LoaderResult loaderResult = null;
        try {
            // The count goes straight into the success constructor. Any exception from the session
            // lookup or from the call goes to the catch instead.
            loaderResult = new LoaderResult(((MessagesService)obtainSession(MessagesService.class, "getMessageCount")).getMessageCount(query));
        } catch (Exception e) {
            loaderResult = new LoaderResult(e);
        }
        return loaderResult;
    }
    
}
