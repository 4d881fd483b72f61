/*
 * Default lock action that LockReceiver keeps when no custom action is given: on a timeout it
 * finishes the bound activity and, unless that activity reports being on top, starts the login
 * action.
 */
package hr.telleza.android.lifecycle;

import android.content.Intent;
import android.util.Log;

import hr.telleza.android.AppConstants;

final class LoginLauncher implements LockReceiver.LockAction {
    final LockReceiver lockReceiver;

    LoginLauncher(LockReceiver lockReceiver) {
        this.lockReceiver = lockReceiver;
    }

    @Override
    public final void onTimeout() {
        try {
            lockReceiver.activity.finish();
        } catch (Exception e) {
            Log.e("LockReceiver", e.getMessage(), e);
        }
        // The cast holds because LockReceiver's constructor rejects an activity that is not a
        // PauseActivity when no custom action replaces this default.
        if (!((PauseActivity) lockReceiver.activity).isOnTop()) {
            if (AppConstants.DEBUG_LOGGING) {
                Log.d("LockReceiver", "Activity " + lockReceiver.loginAction + " is on top. Running login!");
            }
            final Intent intent = new Intent(lockReceiver.loginAction);
            // SINGLE_TOP with CLEAR_TOP reuses a login activity already in the task and drops the
            // activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            lockReceiver.activity.startActivity(intent);
        }
    }
}
