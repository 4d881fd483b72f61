package hr.telleza.android.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM messages and passes them on to {@link PushIntentService}
 * while holding a wake lock.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The explicit component routes the GCM intent to PushIntentService in this package.
        ComponentName comp = new ComponentName(context.getPackageName(), PushIntentService.class.getName());

        // The wake lock held here is released only by completeWakefulIntent in the service.
        startWakefulService(context, (intent.setComponent(comp)));

        setResultCode(Activity.RESULT_OK);
    }
}
