/*
 * Marks one message with the given tags through the MessagesService session. It returns a
 * LoaderResult that carries null on success or the caught exception on failure.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.msgs.client.android.MessagesService;

import java.util.ArrayList;

public final class MarkMessageAsLoader extends ExecutorLoader {

    /**
     * The id is held as a Long, which receives the value the executor boxed from getLong, and is
     * passed to markMessageAs as is.
     */
    private Long messageId;
    
    private ArrayList tags;
    
    public MarkMessageAsLoader(Context context, Long messageId, ArrayList tags) {
        super(context);
        this.messageId = messageId;
        this.tags = tags;
    }

    @Override
    public final LoaderResult loadResult() {
        LoaderResult loaderResult = null;
        // A failure in obtaining the "markMessageAs" session or in the call itself is caught below
        // and returned, not thrown.
        try {
            ((MessagesService)obtainSession(MessagesService.class, "markMessageAs")).markMessageAs(messageId, tags);
            // empty successful result, not the error constructor
            loaderResult = new LoaderResult((Object) null);
        } catch (Exception e) {
            loaderResult = new LoaderResult(e);
        }
        return loaderResult;
    }
    
}
