/*
 * Receives screen-off and screen-on system broadcasts for one TimeoutHandler. Screen-off sets the
 * handler's shared flag; the next screen-on clears it and fires the timeout if more than
 * timeoutMillis passed since lastActivityTime while the screen was off.
 */
package hr.telleza.android.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

final class ScreenStateReceiver extends BroadcastReceiver {
    final TimeoutHandler timeoutHandler;

    ScreenStateReceiver(TimeoutHandler timeoutHandler) {
        this.timeoutHandler = timeoutHandler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Locks the handler, the monitor that fire() also holds, so flag changes and firing don't
        // interleave.
        synchronized (timeoutHandler) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
                timeoutHandler.screenOff = true;
            else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                if (timeoutHandler.screenOff) {
                    timeoutHandler.screenOff = false;
                    // A lastActivityTime of -1 skips the check. With lastActivityTime 1000 and
                    // timeoutMillis 500, screen-on at 1600 fires, but at 1400 it does not.
                    if (timeoutHandler.lastActivityTime != -1 &&
                            SystemClock.elapsedRealtime() > timeoutHandler.lastActivityTime + timeoutHandler.timeoutMillis) {
                        timeoutHandler.fire();
                    }
                }
            }
        }
    }
}
