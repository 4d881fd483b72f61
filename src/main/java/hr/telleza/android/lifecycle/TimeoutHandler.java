package hr.telleza.android.lifecycle;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import hr.telleza.android.AppConstants;

/**
 * Generic Timeout Handler.
 * The timer is (re)started by calling <code>reset()</code>.
 */
@SuppressLint("HandlerLeak")
public final class TimeoutHandler {
    /**
     * Callback which will be called when a timeout happens.
     */
    public interface TimeoutCallback {
        void onTimedOut();
    }

    /**
     * Package-private, together with lastActivityTime and screenOff, so ScreenStateReceiver can
     * read and update them while holding this object's monitor.
     */
    long timeoutMillis;
    private final Context context;
    private TimeoutCallback listener = null;
    private Handler handler = null;
    private String actionName;

    private BroadcastReceiver screenReceiver = null;

    long lastActivityTime;
    boolean screenOff = false;
    /**
     * Lets fire() act once per reset() cycle, whether the delayed message or the screen-on check
     * gets there first.
     */
    private boolean fired = false;

    /**
     * Creates a Timeout Handler with listener and action name.
     *
     * @param context           used context (can be activity, service, etc)
     * @param timeoutMillis     timeout in milliseconds
     * @param actionName        on timeout, event on LocalBroadcastManager will be transmitted. Must
     *                          implement BroadcastReceiver and registered with LocalBroadcastManager
     * @param callback interface onTimedOut will be called on timeout
     */
    public TimeoutHandler(Context context,
                          long timeoutMillis,
                          String actionName,
                          TimeoutCallback callback) {
        // The application context keeps the registered screen receiver from holding an activity.
        this.context = context.getApplicationContext();
        this.timeoutMillis = timeoutMillis;
        this.actionName = actionName;

        this.listener = callback;

        this.lastActivityTime = SystemClock.elapsedRealtime();
        // A Handler built without a Looper argument binds to the current thread's Looper, so this
        // constructor must run on a Looper thread. No timeout is queued until reset() is first
        // called.
        handler = new TimeoutMessageHandler(this);

        screenReceiver = new ScreenStateReceiver(this);
        // SCREEN_ON and SCREEN_OFF are delivered only to receivers registered at runtime, not to
        // manifest receivers.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        this.context.registerReceiver(screenReceiver, filter);
    }

    /**
     * Broadcast timeout message to all listeners and invoke listener if set
     */
    protected final synchronized void fire() {
        if (!fired) {
            fired = true;
            if (AppConstants.DEBUG_LOGGING) {
                Log.d("TimeoutHandler", "Timeout reached (" + timeoutMillis + "ms). Running action '" + actionName + "'.");
            }

            final Intent i = new Intent(actionName);
            // LocalBroadcastManager.sendBroadcast delivers asynchronously on the main looper, so
            // the listener below runs before any receiver of this broadcast.
            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
            if (listener != null) { listener.onTimedOut(); }
        }
    }

    /**
     * Call this method to reset (restart) the timer.
     */
    @SuppressLint("HandlerLeak")
    public final void reset() {
        synchronized (this) {
            this.fired = false;
        }
        this.lastActivityTime = SystemClock.elapsedRealtime();
        // Removing the pending message first keeps at most one timeout queued. 12345 is only the
        // message code shared by both calls.
        this.handler.removeMessages(12345);
        this.handler.sendEmptyMessageDelayed(12345, this.timeoutMillis);
    }
}
