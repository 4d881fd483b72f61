/*
 * Saves and restores the changing state of an OathTokenStore: each slot's counter and IV plus the
 * store's time offset. writeExternal emits version 1, the slot count, a counter and IV per slot,
 * then the offset as a raw long. readExternal reads that same order and discards the version.
 */
package hr.telleza.android.oath.store;

import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.parcel.ValueSerializer;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

final class VolatileSerializer implements Externalizable {
	final OathTokenStore store;
	
	VolatileSerializer(OathTokenStore store) {
		this.store=store;
	}
	
	@Override
	public final void readExternal(ObjectInput input) throws IOException {
		if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", "Read oath DFE getVolatileDataSerializator token from file");

		// version
		ValueSerializer.read(input);

		// total slots
		final int total=(Integer)ValueSerializer.read(input);
		
		// Slots are matched by position, so store.slots must already hold at least total secrets,
		// in the order they were written.
		for (int idx=0; idx<total; idx++) {
			final OathSecret secret=(OathSecret)store.slots.elementAt(idx);

			// counter
			secret.setCounter( (Long)ValueSerializer.read(input) );

			// iv
			secret.setIv( (byte[])ValueSerializer.read(input) );
		}
		// time offset
		try {
			store.timeOffset=input.readLong();
		} catch(Throwable ee) {
			// If the trailing long cannot be read, for example because the stream ends after the
			// slot data, the offset becomes 0.
			store.timeOffset=0;
		}

		if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", "Read oath DFE getVolatileDataSerializator token from file sucess!");
		if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", toString());
	}

	@Override
	public final void writeExternal(ObjectOutput output) throws IOException {
		if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", "Write oath DFE getVolatileDataSerializator token to file");

		// version
		ValueSerializer.write(output, 1);

		// total slots
		final int total=store.slots.size();
		ValueSerializer.write(output, total);
		
		for (int idx=0; idx<total; idx++) {
			final OathSecret secret=(OathSecret)store.slots.elementAt(idx);

			// counter
			ValueSerializer.write(output, secret.getCounter());

			// iv
			ValueSerializer.write(output, secret.getIv());
		}
		// time offset
		output.writeLong(store.timeOffset);

		if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", "Write oath DFE getVolatileDataSerializator token to file sucess!");
		if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", toString());
	}
	
}
