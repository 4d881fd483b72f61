package hr.telleza.android.gcm;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import hr.fenlevik.mobile.smap.services.msgs.client.android.data.KeyValue;
import hr.fenlevik.mobile.smap.services.msgs.client.android.executors.ChangeUserPropsExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs GCM registration on a background thread and writes its results into the owner's fields.
 */
final class RegisterTask extends AsyncTask
{
    private final GcmRegistrar owner;

    RegisterTask(GcmRegistrar createdFromParent)
    {
        this.owner = createdFromParent;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object doInBackground(Object... params)
    {
        return doRegistration();
    }

    private String doRegistration()
    {
        String msg = "";
        try
        {
            // The client is created once and kept on the owner.
            if (owner.gcmClient == null)
            {
                owner.gcmClient = GoogleCloudMessaging.getInstance(
                        owner.context);
            }
            // This is a blocking network call. If it throws, or the server update below fails,
            // no id is saved (the owner's onSuccess saves it), so the next register() tries again.
            owner.registrationId = owner.gcmClient.register("YOUR_GCM_SENDER_ID");
            msg = "Device registered, registration ID: " + owner.registrationId;
            List<KeyValue> pushHandles = new ArrayList<KeyValue>();
            pushHandles.add(new KeyValue("PushHandle", owner.registrationId));
            ChangeUserPropsExecutor changePropsExecutor = new ChangeUserPropsExecutor();

            // The new handle goes under "addUpd", and nothing is passed for deletion.
            changePropsExecutor.getArguments().putParcelableArrayList(
                    "addUpd", (ArrayList) pushHandles);
            changePropsExecutor.getArguments().putParcelableArrayList(
                    "del", (ArrayList) null);
            // The owner gets the result and the error; it is no fragment the executor could find.
            changePropsExecutor.execute(owner.fragmentManager, owner, owner);

            owner.registerTask = new SendPushHandleTask(owner, owner.registrationId);
        } catch (Exception ex)
        {
            // Failures are only logged. The message is the task's result.
            msg = "Error :" + ex.getMessage();
            Log.e("gcm", msg);
        }
        return msg;
    }

}
