/*
 * Registers the device for push messages when Google Play services are available, and keeps the
 * resulting id in the login screen's shared preferences. create() stores one instance in a static
 * field. register() checks availability and, if no id is stored, starts a background RegisterTask.
 * That task gets a registration id, writes it into this object's registrationId field and sends it
 * to the server through ChangeUserPropsExecutor, passing this object as both result and error
 * handler. onSuccess then saves the id; onError only shows a message.
 */
package hr.telleza.android.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import hr.telleza.android.ActivityLogin;
import hr.fenlevik.mobile.smap.services.msgs.client.android.executors.ChangeUserPropsExecutor;

public final class GcmRegistrar implements ChangeUserPropsExecutor.ChangeUserPropsErrorHandler, ChangeUserPropsExecutor.ChangeUserPropsResultHandler
{
    Context context;
    FragmentManager fragmentManager;
    GoogleCloudMessaging gcmClient;
    /**
     * Set by RegisterTask on its background thread and later read by onSuccess to save it.
     */
    String registrationId;
    AsyncTask registerTask;
    private String pendingId = null;

    /**
     * Each create() call replaces the stored instance; earlier instances still work but are no
     * longer held here.
     */
    private static GcmRegistrar instance;

    private GcmRegistrar(Context context, FragmentManager fragmentManager)
    {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    public static GcmRegistrar create(Context context, FragmentManager fragmentManager)
    {
        instance = new GcmRegistrar(context, fragmentManager);

        return instance;
    }

    public void register()
    {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        boolean validCode = true;
        // Any result other than SUCCESS stops registration: a recoverable error shows Google's
        // dialog with request code 111, and any other error finishes the activity. Both paths cast
        // the context, so it must be an Activity there.
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
            {
                GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) context,
                        111).show();
            } else
            {
                Log.e("gcm", "This device is not supported.");
                ((Activity) context).finish();
            }
            validCode = false;
        }

        if (validCode)
        {
            // The same preference file and key are written by onSuccess, so this read sees an id
            // only after a successful server update.
            SharedPreferences prefs = context.getSharedPreferences(
                    ActivityLogin.class.getSimpleName(),
                    Context.MODE_PRIVATE);
            String storedId = prefs.getString(
                    "YOUR_GCM_SENDER_ID",
                    null);

            // Null and empty are treated alike. Registration starts only when no id is stored, so
            // after onSuccess saves one, later calls do nothing.
            if (storedId == null || storedId.isEmpty())
                storedId = "";

            if (storedId.equals(""))
            {
                // The three null arguments are never read, because doInBackground ignores its
                // parameters.
                new RegisterTask(this).execute(null, null, null);
            }
        }
    }

    /**
     * Callback from ChangeUserPropsExecutor when the push handle update succeeds. Only then is the
     * id saved, so register() tries again after a failed update.
     */
    @Override
    public void onSuccess()
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                ActivityLogin.class.getSimpleName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply() writes asynchronously.
        editor.putString(
                "YOUR_GCM_SENDER_ID",
                registrationId);
        editor.apply();
        Toast.makeText(context, "Registered for push notifications!",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onError()
    {
        Toast.makeText(context, "Cannot register for push ntoifications",
                Toast.LENGTH_LONG).show();
        return false;
    }
}
