/*
 * Saves and restores the parts of an OathToken that change in use: each slot's counter and the
 * token's timeOffset, after a format int and the slot count. Reading writes into slots that
 * already exist, so the fixed data must be loaded first; a count larger than the slot vector makes
 * elementAt throw.
 */
package hr.telleza.android.oath;

import android.util.Log;

import hr.telleza.android.AppConstants;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

final class VolatileDataSerializer implements Externalizable {
    final OathToken token;

    VolatileDataSerializer(OathToken token) {
        this.token = token;
    }

    @Override
    public final void readExternal(ObjectInput input) throws IOException {
        if (AppConstants.DEBUG_LOGGING) {
            Log.d("OATHTOKEN", "Read oath getVolatileDataSerializator token from file");
        }
        // Format number, read and ignored.
        input.readInt();

        int numSlots = input.readInt();
        for(int t = 0; t < numSlots; t++) {
            OathSlot slot = (OathSlot) token.slots.elementAt(t);
            slot.setCounter(input.readLong());
        }

        // A stream that ends after the counters, or fails here for any other reason, leaves
        // timeOffset at 0 instead of failing the whole read.
        try {
            token.timeOffset = input.readLong();
        } catch (Throwable thrb) {
            token.timeOffset = 0;
        }

        if (AppConstants.DEBUG_LOGGING) {
            Log.d("OATHTOKEN", "Read oath getVolatileDataSerializator token from file sucess!");
            Log.d("OATHTOKEN", toString());
        }
    }

    @Override
    public final void writeExternal(ObjectOutput output) throws IOException {
        if (AppConstants.DEBUG_LOGGING) {
            Log.d("OATHTOKEN", "Write oath getVolatileDataSerializator token to file");
        }
        output.writeInt(1);

        int numSlots = token.slots.size();
        output.writeInt(numSlots);

        for(int t = 0; t < numSlots; t++) {
            OathSlot slot = (OathSlot) token.slots.elementAt(t);
            output.writeLong(slot.getCounter());
        }
        output.writeLong(token.timeOffset);

        if (AppConstants.DEBUG_LOGGING) {
            Log.d("OATHTOKEN", "Write oath getVolatileDataSerializator token to file sucess!");
            Log.d("OATHTOKEN", toString());
        }
    }
}
