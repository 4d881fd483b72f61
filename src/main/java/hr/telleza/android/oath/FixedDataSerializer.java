/*
 * Writes and reads the long-lived part of an OathToken: a format int, the serial number, the slot
 * count, each slot's fields, then one dataLength int per slot. Reading appends new slots to the
 * token's vector, so it is meant for a token whose vector is still empty, as when OathToken's
 * stream constructor calls it. readExternal must mirror writeExternal field for field.
 */
package hr.telleza.android.oath;

import android.util.Log;

import hr.telleza.android.AppConstants;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

final class FixedDataSerializer implements Externalizable {
    final OathToken token;

    FixedDataSerializer(OathToken token) {
        this.token = token;
    }

    @Override
    public final void readExternal(ObjectInput input) throws IOException {
        if (AppConstants.DEBUG_LOGGING) {
            Log.d("OATHTOKEN", "Read oath getFixedDataSerializator token from file");
            Log.v("OATHTOKEN", "input available=" + input.available());
        }
        // The format number is read and discarded; no version check happens here.
        input.readInt();
        token.serialNumber = input.readUTF();

        int numSlots = input.readInt();
        for(int t = 0; t < numSlots; t++) {
            OathSlot slot = new OathSlot();

            if (AppConstants.DEBUG_LOGGING) {
                Log.d("OATHTOKEN", "try to read slot " + (t + 1));
                Log.v("OATHTOKEN", "input available=" + input.available());
            }
            OathToken.readSlot(input, slot);
            token.slots.addElement(slot);
        }
        // The trailing lengths are read only while bytes remain, so a stream that ends after the
        // slots still loads, with each unread slot's dataLength left at 0.
        for(int k = 0; k < numSlots; k++) {
            if(input.available() > 0) {
                ((OathSlot) token.slots.elementAt(k)).setDataLength(input.readInt());
            }
        }

        if (AppConstants.DEBUG_LOGGING) {
            Log.d("OATHTOKEN", "Read oath getFixedDataSerializator token from file sucess!");
            Log.v("OATHTOKEN", "input available=" + input.available());
            Log.d("OATHTOKEN", toString());
        }

    }

    @Override
    public final void writeExternal(ObjectOutput output) throws IOException {
        if (AppConstants.DEBUG_LOGGING) {
            Log.d("OATHTOKEN", "Write oath getFixedDataSerializator token to file");
        }
        // Format number; readExternal skips it.
        output.writeInt(1);

        output.writeUTF(token.serialNumber);

        int numSlots = token.slots.size();
        output.writeInt(numSlots);
        for(int t = 0; t < numSlots; t++) {
            OathToken.writeSlot(output, (OathSlot) token.slots.elementAt(t));
        }
        for(int k = 0; k < numSlots; k++) {
            output.writeInt(((OathSlot) token.slots.elementAt(k)).getDataLength());
        }
        if (AppConstants.DEBUG_LOGGING) {
            Log.d("OATHTOKEN", "Write oath getFixedDataSerializator token to file sucess!");
            Log.d("OATHTOKEN", toString());
        }
    }
}
