package hr.telleza.android.utils;

/**
 * Simple finish listener interface.
 */
public interface OnFinishListener {
    /**
     * This takes no arguments, so any result must be read elsewhere.
     */
    void onFinished();
}
