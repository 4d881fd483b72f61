package hr.telleza.android.selection;

/**
 * <code>Selectable</code> indicates feature of selecting an item at index.
 */
public interface Selectable {
    
	/**
	 * Selects item at given index.
	 * 
	 * @param index to select
	 */
    void select(int index);
    
    /**
     * Checks if Selectable is active.
     * 
     * @return true if Selectable is active
     */
    boolean isActive();
    
    /**
     * Resets active state.
     */
    void reset();
}
