/*
 * Persists only a CapToken's transaction counter as a single int, kept apart from the key record
 * that FixedDataSerializer handles. Reading overwrites the token's counter and writing stores its
 * current value.
 */
package hr.telleza.android.token.cap;

import android.util.Log;

import hr.telleza.android.AppConstants;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

final class VolatileDataSerializer implements Externalizable {

    final CapToken token;

    VolatileDataSerializer(CapToken token) {
        this.token = token;
    }

    @Override
    public void readExternal(ObjectInput objectinput) throws IOException {
        if (AppConstants.DEBUG_LOGGING) Log.d("CAPTOKEN", "Read cap getVolatileDataSerializator token from file");
        // No tag is read first, so the stream must be positioned exactly at a value written by
        // writeExternal.
        token.atcCounter = objectinput.readInt();
        if (AppConstants.DEBUG_LOGGING) Log.d("CAPTOKEN", "Read cap getVolatileDataSerializator token from file success");
        if (AppConstants.DEBUG_LOGGING) System.out.println(this);
    }

    @Override
    public void writeExternal(ObjectOutput objectoutput) throws IOException {
        if (AppConstants.DEBUG_LOGGING) Log.d("CAPTOKEN", "Write cap getVolatileDataSerializator token to file");
        // Must run after a generate call for the advanced ATC to survive a reload.
        objectoutput.writeInt(token.atcCounter);
        if (AppConstants.DEBUG_LOGGING) Log.d("CAPTOKEN", "Write cap getVolatileDataSerializator token to file success");
        if (AppConstants.DEBUG_LOGGING) System.out.println(this);
    }
}
