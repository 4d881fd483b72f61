/*
 * Deletes the given message ids through the MessagesService session. It yields a LoaderResult
 * holding null on success or the caught exception otherwise.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.msgs.client.android.MessagesService;

import java.util.ArrayList;

public final class DeleteMessagesLoader extends ExecutorLoader {

    /**
     * The ids come from the executor's "msgIds" argument and reach deleteMessages unchanged.
     */
    private ArrayList messageIds;
    
    public DeleteMessagesLoader(Context context, ArrayList messageIds) {
        super(context);
        this.messageIds = messageIds;
    }

    @Override
    public final LoaderResult loadResult() {
        LoaderResult loaderResult = null;
        // obtainSession receives the service type together with the name "deleteMessages". A
        // failure there lands in the same catch as a failure of the call.
        try {
            ((MessagesService)obtainSession(MessagesService.class, "deleteMessages")).deleteMessages(messageIds);
            // empty successful result, not the error constructor
            loaderResult = new LoaderResult((Object) null);
        } catch (Exception e) {
            loaderResult = new LoaderResult(e);
        }
        return loaderResult;
    }
    
}
