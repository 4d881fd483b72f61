package hr.telleza.android.widget;

/**
 *
 * Describes a widget that can be reset.
 *
 */
public interface Resettable {

    /**
     * Called to return the widget to its initial state.
     */
    public void reset();
}
