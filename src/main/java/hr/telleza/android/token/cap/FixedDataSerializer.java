/*
 * Reads and writes a CapToken's fixed key record behind a leading int tag of 1, working directly
 * on the token's package-private keys field.
 */
package hr.telleza.android.token.cap;

import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.token.TokenException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

final class FixedDataSerializer implements Externalizable {

    /**
     * Shared with the token, so reads change it directly.
     */
    final CapToken token;

    FixedDataSerializer(CapToken token) {
        this.token = token;
    }

    @Override
    public final void readExternal(ObjectInput objectinput) throws IOException {
        if (AppConstants.DEBUG_LOGGING) Log.d("CAPTOKEN", "Read cap getFixedDataSerializator token from file");
        // A tag other than 1 throws TokenException carrying that value before any record data is
        // read.
        final int tokenId = objectinput.readInt();
        if (tokenId != 1) {
            throw new TokenException(tokenId, "Unknown token type " + tokenId);
        } else {
            // A newly constructed CapToken has no record yet, so one is built from the stream;
            // otherwise the existing record reloads itself in place.
            if (token.keys == null) {
                token.keys = new TokenRecord(objectinput);
            } else {
                token.keys.readExternal(objectinput);
            }
            if (AppConstants.DEBUG_LOGGING) Log.d("CAPTOKEN", "Read cap getFixedDataSerializator token from file success");
            return;
        }
    }

    @Override
    public final void writeExternal(ObjectOutput objectoutput) throws IOException {
        if (AppConstants.DEBUG_LOGGING) Log.d("CAPTOKEN", "Write cap getFixedDataSerializator token to file");
        // Writes the tag before the record, the order readExternal expects.
        objectoutput.writeInt(1);
        token.keys.writeExternal(objectoutput);
        if (AppConstants.DEBUG_LOGGING) Log.d("CAPTOKEN", "Write cap getFixedDataSerializator token to file success");
    }
}
