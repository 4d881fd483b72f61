/*
 * Passes the registration id and the owner's context to hr.telleza.android.GcmRegistrar.register
 * on a background thread.
 */
package hr.telleza.android.gcm;

import android.os.AsyncTask;


/**
 * Sends the registration id through GcmRegistrar off the main thread.
 */
final class SendPushHandleTask extends AsyncTask
{
    private final String id;
    private final GcmRegistrar owner;


    SendPushHandleTask(final GcmRegistrar createdFromParent, String id)
    {
        this.owner = createdFromParent;
        this.id = id;
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        hr.telleza.android.GcmRegistrar.register(owner.context, id);
        return null;
    }

    @Override
    protected void onPostExecute(Object o)
    {
        // Runs on the main thread after the call and clears the owner's task reference.
        owner.registerTask = null;
    }
}
