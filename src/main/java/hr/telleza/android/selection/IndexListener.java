package hr.telleza.android.selection;

/**
 * <code>IndexListener</code> is an interface to get notified when 
 * index is selected.
 */
public interface IndexListener {
    
	/**
	 * Invoked to notify that an index has been selected.
	 * @param index of selected item
	 */
    void onIndexSelected(int index);
}
