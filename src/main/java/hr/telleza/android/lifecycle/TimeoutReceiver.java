/*
 * Local-broadcast receiver that LockReceiver registers for the timeout action. A matching intent
 * runs whichever lock action the LockReceiver holds: the default login launcher or a custom one.
 */
package hr.telleza.android.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeoutReceiver extends BroadcastReceiver {
    final LockReceiver lockReceiver;

    TimeoutReceiver(LockReceiver lockReceiver) {
        this.lockReceiver = lockReceiver;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(".EVENT_ON_TIMEOUT")) {
            lockReceiver.lockAction.onTimeout();
        }
    }
}
