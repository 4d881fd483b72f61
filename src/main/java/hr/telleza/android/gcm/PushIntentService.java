/*
 * Handles intents forwarded by GcmBroadcastReceiver on the IntentService worker thread. For the
 * GCM receive action, with message_type absent or "gcm" and non-empty extras, it posts a
 * notification that shows the msgTxt extra. Tapping the notification opens ActivityHome when a
 * token loads from the application's request sender, and ActivitySplash otherwise. The method ends
 * with completeWakefulIntent, which releases the wake lock the receiver took.
 */
package hr.telleza.android.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import hr.telleza.android.ActivitySplash;
import hr.telleza.android.JimbaApplication;
import hr.telleza.android.jimba.ActivityHome;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.token.Token;

public class PushIntentService extends IntentService
{
    /**
     * Static and replaced on each notification; it is held only while notify runs.
     */
    private static PowerManager.WakeLock wakeLock;
    private JimbaApplication application;
    private Token token;

    public PushIntentService() {
        super("PushIntentService");
    }

    /**
     * Any exception from load leaves token null, and the result is returned from finally, so the
     * caller sees false instead of an exception.
     */
    private boolean loadToken() {
        application = (JimbaApplication) getApplication();
        try {
        token = application.getRequestSender().load(1, application.getConfigStore());
            } catch (Exception e) {
                token = null;
            } finally {
            return (token != null);
        }
    }

	protected void onHandleIntent(Intent intent) {
	    Bundle extras = intent.getExtras();

        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        String messageType = null;

        // Intents with any other action leave messageType null, so no notification is posted for
        // them.
        final String ACTION = "com.google.android.c2dm.intent.RECEIVE";
        if(ACTION.equals(intent.getAction())) {
            messageType = intent.getStringExtra("message_type");
            // GCM omits message_type for ordinary data messages, so a missing value is treated as
            // "gcm".
            if (messageType == null) {
                messageType = "gcm";
            }
        }

        if (!extras.isEmpty()) {
            if ("gcm".equals(messageType)) {
                String msg = intent.getStringExtra("msgTxt");
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Example: if load returns a token, the tap opens ActivityHome; if it returns null
                // or throws, it opens ActivitySplash. Both carry "extra" = true and reuse an
                // existing instance at the top of the stack.
                Intent intentToStart = loadToken() ? new Intent(this, ActivityHome.class).putExtra("extra", true).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP) : new Intent(this, ActivitySplash.class).putExtra("extra", true)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent notificationIntent = PendingIntent.getActivity(this, 0, intentToStart, 0);
                NotificationCompat.Builder notiBuild = new NotificationCompat.Builder(this).
                        setSmallIcon(net.simonvt.datepicker.R.drawable.ic_launcher)
                        .setContentTitle(getString(R.string.push_title))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentText(msg).setAutoCancel(true);

                // In the Android vibrate pattern this means waiting 1000 ms, then vibrating for
                // 1000 ms.
                long[] v = {1000, 1000};
                notiBuild.setVibrate(v);
                notiBuild.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                // Green light, on for 3000 ms and off for 3000 ms.
                notiBuild.setLights(Color.GREEN, 3000, 3000);

                notiBuild.setContentIntent(notificationIntent);
                // A fixed id means that each new push replaces the previous notification instead
                // of adding another.
                int notId = 1;
                PowerManager pm = (PowerManager)getApplicationContext().getSystemService(Context.POWER_SERVICE);
                // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and ON_AFTER_RELEASE keeps
                // it lit for a short time after release.
                wakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "WakeLock");
                wakeLock.acquire();
                nm.notify(notId, notiBuild.build());
                wakeLock.release();
            }
        }

        GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
