/*
 * Marks a list of messages with the given tags through the MessagesService session. It wraps null
 * on success, or the caught exception, in a LoaderResult for the executor.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.msgs.client.android.MessagesService;

import java.util.ArrayList;

public final class MarkMessagesAsLoader extends ExecutorLoader {

    /**
     * Both list references come from the executor's arguments and are handed to markMessagesAs
     * unchanged.
     */
    private ArrayList messageIds;
    
    private ArrayList tags;
    
    public MarkMessagesAsLoader(Context context, ArrayList messageIds, ArrayList tags) {
        super(context);
        this.messageIds = messageIds;
        this.tags = tags;
    }

    @Override
    public final LoaderResult loadResult() {
        LoaderResult loaderResult = null;
        // Exceptions from obtaining the "markMessagesAs" session or from the call are caught below
        // and returned as the error result.
        try {
            ((MessagesService)obtainSession(MessagesService.class, "markMessagesAs")).markMessagesAs(messageIds, tags);
            // empty successful result, not the error constructor
            loaderResult = new LoaderResult((Object) null);
        } catch (Exception e) {
            loaderResult = new LoaderResult(e);
        }
        return loaderResult;
    }
    
}
