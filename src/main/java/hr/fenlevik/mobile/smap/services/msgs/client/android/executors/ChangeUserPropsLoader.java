/*
 * Applies added, updated and deleted user properties through the MessagesService session. The
 * outcome is wrapped in a LoaderResult that holds null on success or the caught exception on
 * failure.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.msgs.client.android.MessagesService;

import java.util.ArrayList;

public final class ChangeUserPropsLoader extends ExecutorLoader {

    /**
     * The list references are stored as given and passed to changeUserProps unchanged.
     */
    private ArrayList addedOrUpdated;
    
    private ArrayList deleted;
    
    public ChangeUserPropsLoader(Context context, ArrayList addedOrUpdated, ArrayList deleted) {
        super(context);
        this.addedOrUpdated = addedOrUpdated;
        this.deleted = deleted;
    }

    @Override
    public final LoaderResult loadResult() {
        LoaderResult loaderResult = null;
        // Any exception, whether from obtainSession or from the call itself, is caught and
        // returned inside the LoaderResult rather than thrown.
        try {
            ((MessagesService)obtainSession(MessagesService.class, "changeUserProps")).changeUserProps(addedOrUpdated, deleted);
            // empty successful result, not the error constructor
            loaderResult = new LoaderResult((Object) null);
        } catch (Exception e) {
            loaderResult = new LoaderResult(e);
        }
        return loaderResult;
    }
    
}
