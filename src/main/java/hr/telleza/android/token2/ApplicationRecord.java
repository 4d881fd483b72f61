/*
 * Flat, externalizable record of one token slot: key bytes, generator option, per-slot event rules
 * and display settings. writeExternal emits the fields in a fixed order and readExternal reads
 * them back in exactly that order, so a field added to one must be added at the same position in
 * the other. Byte arrays go through writeBytes and readBytes, which put the array length in front
 * of each array and use -1 for null.
 */
package hr.telleza.android.token2;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class ApplicationRecord implements Externalizable {
    public int type;
    public long option;
    
    public byte[] primaryKey;
    public byte[] secondaryKey;
    public long offset;
    
    /**
     * Parallel arrays: entry i of eventIds, eventValues and eventFlags together describe one rule,
     * so all three must be at least as long as eventIds before writeExternal runs.
     */
    public int[] eventIds;
    public int[] eventValues;
    public boolean[] eventFlags;
    public int slotCount;
    
    public int digits;
    public boolean enabled;
    public int window;
    
    private static void writeBytes(ObjectOutput out, byte[] bytes) throws IOException {
        if (bytes != null) {
            out.writeInt(bytes.length);
            out.write(bytes);
        } else {
            // -1 marks a null array; an empty array writes length 0 and reads back as a
            // zero-length array, not as null.
            out.writeInt(-1);
        }
    }
    
    private static byte[] readBytes(ObjectInput in) throws IOException {
        byte[] bytes = null;
        
        int length = in.readInt();
        
        if (length != -1) {
            if ((length >> 16 & 0xff) == 6 && (char) (length >> 8 & 0xff) == '<' && (char) (length & 0xff) == 'n') {
                in.readInt();
            } else {
                bytes = new byte[length];
                // readFully blocks until all length bytes are read or throws EOFException, so a
                // truncated stream fails instead of yielding a partial key.
                in.readFully(bytes, 0, length);
            }
        }
        return bytes;
    }
    
    @Override
    public final void readExternal(ObjectInput in) throws IOException {
        type = in.readInt();
        option = in.readLong();
        
        primaryKey = readBytes(in);
        secondaryKey = readBytes(in);
        offset = in.readLong();
        
        // A negative count makes the array allocations below throw NegativeArraySizeException.
        int ruleCount = in.readInt();
        eventIds = new int[ruleCount];
        eventValues = new int[ruleCount];
        eventFlags = new boolean[ruleCount];
        
        for (int i = 0; i < ruleCount; i++) {
            eventIds[i] = in.readInt();
            eventValues[i] = in.readInt();
            eventFlags[i] = in.readBoolean();
        }
        
        slotCount = in.readInt();
        
        digits = in.readInt();
        enabled = in.readBoolean();
        window = in.readInt();
    }
    
    @Override
    public final void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(type);
        out.writeLong(option);
        
        writeBytes(out, primaryKey);
        writeBytes(out, secondaryKey);
        out.writeLong(offset);
        
        // eventIds.length drives the loop, so a null eventIds throws NullPointerException and a
        // shorter eventValues or eventFlags throws ArrayIndexOutOfBoundsException.
        out.writeInt(eventIds.length);
        
        for (int i = 0; i < eventIds.length; i++) {
            out.writeInt(eventIds[i]);
            out.writeInt(eventValues[i]);
            out.writeBoolean(eventFlags[i]);
        }
        
        out.writeInt(slotCount);
        
        out.writeInt(digits);
        out.writeBoolean(enabled);
        out.writeInt(window);
    }
}
