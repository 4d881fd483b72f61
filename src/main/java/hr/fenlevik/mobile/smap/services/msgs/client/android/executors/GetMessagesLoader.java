/*
 * Retrieves the messages matching a query from the MessagesService session. It returns them, or
 * the exception raised, wrapped in a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.msgs.client.android.MessagesService;
import hr.fenlevik.mobile.smap.services.msgs.client.android.data.CriteriaQuery;

public final class GetMessagesLoader extends ExecutorLoader {

    private CriteriaQuery query;
    
    public GetMessagesLoader(Context context, CriteriaQuery query) {
        super(context);
        this.query = query;
    }

    @Override
    public final LoaderResult loadResult() {
        LoaderResult loaderResult = null;
        try {
            // The holder returned by getMessages is the success value. An exception from
            // obtainSession or from getMessages becomes the error result instead.
            loaderResult = new LoaderResult(((MessagesService)obtainSession(MessagesService.class, "getMessages")).getMessages(query));
        } catch (Exception e) {
            loaderResult = new LoaderResult(e);
        }
        return loaderResult;
    }
    
}
