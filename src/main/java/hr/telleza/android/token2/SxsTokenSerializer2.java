/*
 * Persists an SxsToken's counters: the stream holds an int version of 1, then eventCount, then
 * timeOffset. Reading skips the version without checking it and, if reading timeOffset throws, for
 * instance because the stream ends after the event count, sets the offset to 0. Both directions
 * log only when debug logging is on.
 */
package hr.telleza.android.token2;

import android.util.Log;

import hr.telleza.android.AppConstants;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

final class SxsTokenSerializer2 implements Externalizable {
	
	final SxsToken token;

	SxsTokenSerializer2(SxsToken token) {
		this.token = token;
	}

	@Override
	public final void readExternal(ObjectInput in) throws IOException {

		if (AppConstants.DEBUG_LOGGING)Log.d("SXSTOKEN", "Read sxs getVolatileDataSerializator token from file");
		
		// The leading version int is read and discarded.
		in.readInt();
		token.eventCount = in.readLong();
		try {
			token.timeOffset = in.readLong();
		} catch (Throwable cause) {
			token.timeOffset = 0;
		}
		
		if (AppConstants.DEBUG_LOGGING)Log.d("SXSTOKEN", "Read sxs getVolatileDataSerializator token from file sucess!");
		if (AppConstants.DEBUG_LOGGING)Log.d("SXSTOKEN", this.toString());
	}

	@Override
	public final void writeExternal(ObjectOutput out) throws IOException {

		if (AppConstants.DEBUG_LOGGING)Log.d("SXSTOKEN", "Write sxs getVolatileDataSerializator token to file");
		
		out.writeInt(1);
		out.writeLong(token.eventCount);
		out.writeLong(token.timeOffset);

		if (AppConstants.DEBUG_LOGGING)Log.d("SXSTOKEN", "Write sxs getVolatileDataSerializator token to file sucess!");
		if (AppConstants.DEBUG_LOGGING)Log.d("SXSTOKEN", this.toString());
	}
}
