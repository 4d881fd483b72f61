package hr.telleza.android.lifecycle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import hr.telleza.android.ActionsContract;

/**
 * Generic lock receiver. Register with LocalBroadcastManager to timeout actions.
 */
public final class LockReceiver {

    /**
     * Action to do on a lock.
     */
    public interface LockAction {
        void onTimeout();
    }

    /**
     * Package-private so LoginLauncher and TimeoutReceiver can read these two fields directly.
     */
    String loginAction;
    Activity activity;

    /**
     * Both helpers keep a reference back to this instance. They are built before the constructor
     * body runs, so the constructor can still replace lockAction.
     */
    BroadcastReceiver timeoutReceiver = new TimeoutReceiver(this);
    LockAction lockAction = new LoginLauncher(this);

    private LockReceiver(Activity activity, LockAction action, String login) {
        // The default LoginLauncher casts the activity to PauseActivity, so a caller must supply
        // either a PauseActivity or a custom action.
        if (!(activity instanceof PauseActivity) && action == null) {
            throw new RuntimeException("Activity must implement PauseActivityInterface!!!!");
        }

        this.activity = activity;
        this.loginAction = login;

        if (action != null) { lockAction = action; }

        // Registration happens here, so every instance needs a matching unregister(). Until then
        // the LocalBroadcastManager singleton keeps the receiver, and through it the activity.
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(
                timeoutReceiver, new IntentFilter(".EVENT_ON_TIMEOUT"));
    }

    /**
     * Create a lock handler with custom action. Will automatically register itself with
     * {@link android.support.v4.content.LocalBroadcastManager}
     *
     * @param activity activity this is registered on
     * @param lockAction action to do when lock is received
     * @return lock receiver you can store for later release
     */
    public static LockReceiver createWithAction(Activity activity, LockAction lockAction) {
        return new LockReceiver(activity, lockAction, ActionsContract.loginAction);
    }

    /**
     * Create a default lock handler. Will automatically register itself with
     * {@link android.support.v4.content.LocalBroadcastManager}
     *
     * @param activity activity this is registered on
     * @return lock receiver you can store for later release
     */
    public static LockReceiver createForPauseActivity(PauseActivity activity) {
        // The cast below needs a real Activity; a PauseActivity that is not an Activity is
        // rejected here.
        if (!(activity instanceof Activity)) {
            throw new RuntimeException("LockReceiver can only be wrap around Activity!");
        }

        return new LockReceiver((Activity) activity, null, ActionsContract.loginAction);
    }

    /**
     * Clear local resources. Must be called before activity can be freed from memory.
     */
    public final void unregister() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(timeoutReceiver);
    }
}
