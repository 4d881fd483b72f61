/*
 * Reads and writes an SxsToken's fixed data through a TokenBundle. On read, an empty bundle is
 * filled from the stream and passed to the token's restore, which rebuilds its arrays. On write,
 * the token's snapshot is written to the stream. Debug logging wraps each direction.
 */
package hr.telleza.android.token2;

import android.util.Log;

import hr.telleza.android.AppConstants;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

final class SxsTokenSerializer implements Externalizable {
    final SxsToken token;
    
    SxsTokenSerializer(SxsToken token) {
        this.token = token;
    }
    
    @Override
    public final void readExternal(ObjectInput in) throws IOException {
        if (AppConstants.DEBUG_LOGGING)
            Log.d("SXSTOKEN", "Read sxs getFixedDataSerializator token from file");
        
        // The bundle starts empty and gets all its content from the stream in readExternal.
        TokenBundle bundle = new TokenBundle(null, null);
        bundle.readExternal(in);
        
        // restore may clear the token when the bundle has no keyed challenge application, so a
        // successful read can still leave the token empty.
        this.token.restore(bundle);
        
        if (AppConstants.DEBUG_LOGGING)
            Log.d("SXSTOKEN", "Read sxs getFixedDataSerializator token from file sucess!");
        
        if (AppConstants.DEBUG_LOGGING)
            Log.d("SXSTOKEN", toString());
    }
    
    @Override
    public final void writeExternal(ObjectOutput out) throws IOException {
        if (AppConstants.DEBUG_LOGGING)
            Log.d("SXSTOKEN", "Write sxs getFixedDataSerializator token to file");
        
        // Only what snapshot keeps is written; an application that fails to copy is left out of
        // the stream.
        this.token.snapshot().writeExternal(out);
        
        if (AppConstants.DEBUG_LOGGING)
            Log.d("SXSTOKEN", "Write sxs getFixedDataSerializator token to file sucess!");
        
        if (AppConstants.DEBUG_LOGGING)
            Log.d("SXSTOKEN", toString());
    }
}
