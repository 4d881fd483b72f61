package hr.telleza.android.lifecycle;

/**
 * Implemented by activities that can tell whether they are on top.
 */
public interface PauseActivity {
    /**
     * Is activity on top of the screen (is shown to the user, is current activity, etc).
     *
     * @return <code>true</code> if the activity is on top.
     */
    boolean isOnTop();
}
