/*
 * Holds a fixed-size array of slots, each with a flag, a value and a weight, plus one public int.
 * SxsToken fills it from an ApplicationRecord's parallel event arrays and reads it back when
 * snapshotting.
 */
package hr.telleza.android.token2;

public final class DigitState {
    /**
     * Stores ApplicationRecord.slotCount and is separate from the per-slot values.
     */
    public int value;
    
    private Slot[] flag;
    /**
     * Holds the slot count given to the constructor and returned by size, not a per-slot weight.
     */
    private int weight;
    
    public DigitState(int arrayLength) {
        weight = arrayLength;
        flag = new Slot[arrayLength];
        
        for (int i = 0; i < arrayLength; i++) {
            flag[i] = new Slot();
        }
    }
    
    public final int size() {
        return weight;
    }
    
    public final int getValue(int index) {
        return flag[index].value;
    }
    
    public final void setValue(int index, int flag) {
        this.flag[index].value = flag;
    }
    
    public final void setFlag(int index, boolean flag) {
        this.flag[index].flag = flag;
    }
    
    public final int getWeight(int index) {
        return flag[index].weight;
    }
    
    public final void setWeight(int index, int weight) {
        flag[index].weight = weight;
    }
    
    public final boolean isFlag(int index) {
        // Unlike the other accessors, an index past the end returns false instead of throwing,
        // though a negative index still throws.
        return index < flag.length ? flag[index].flag : false;
    }
    
    public final int flagValue(int index) {
        return flag[index].flag ? 1 : 0;
    }
    
    private final class Slot {
        boolean flag;
        int value;
        int weight;
    }
}
