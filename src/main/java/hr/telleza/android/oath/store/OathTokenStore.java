/*
 * Base persistent OATH token whose slots hold OathSecret entries, protected with DES-EDE.
 * importKeys pads each secret and encrypts it and the slot key under a key from the caller.
 * updateKeys decrypts both and trims the secret to its recorded length, and subclasses override
 * these two methods to change the cipher. A separate fixed-data serializer loads slots from a
 * stream; a volatile serializer then loads per-slot counters, IVs and the time offset, and it
 * expects the slots to exist already.
 */
package hr.telleza.android.oath.store;

import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.oath.OathToken;
import hr.telleza.android.security.CryptoUtils;
import hr.telleza.android.utils.ByteBlock;
import hr.telleza.android.utils.HexUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.util.Arrays;

public class OathTokenStore extends OathToken {
	// token version
	private final int version=1;

	private long counter=0x01000000;

	private int[][] pairs={
			{0,0},
			{0,1},
			{1,0},
			{1,1}
	};

	protected byte[] buffer=null;

	/**
	 * Leaves the slot list as the base builds it; subclass constructors call this and then fill
	 * the slots from a stream.
	 */
	protected OathTokenStore() {}

	public OathTokenStore(ObjectInput ois) throws IOException, ClassNotFoundException {
		super();
		getFixedDataSerializer().readExternal(ois);
	}

	@Override
	protected boolean importKeys(byte[] key) {
		for (int i=0; i<slots.size(); i++) {
			final OathSecret secret=(OathSecret)slots.elementAt(i);

			if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", "secret "+i+" before encrypt");

			if (secret.getDataLength()<=0) secret.setDataLength(secret.getSecret().length);
			// This local buffer shadows the protected field of the same name, so neither method
			// here reads or writes that field.
			byte[] buffer=CryptoUtils.padWithRandom(secret.getSecret());
			Arrays.fill(secret.getSecret(), (byte)0);

			if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", "secret "+i+" before encrypt after padding");

			final byte[] secretBytes = CryptoUtils.encryptDesEde(key, buffer);
			Arrays.fill(buffer, (byte)0);
			secret.setSecret( secretBytes );

			buffer = CryptoUtils.encryptDesEde(key, secret.getKey());
			Arrays.fill(secret.getKey(), (byte)0);
			secret.setKey(buffer);

			if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", "secret "+i+" after encrypt "+ HexUtils.toHex(secret.getSecret()));
		}
		// The caller's key array is cleared here even when there are no slots, so a second call
		// must be given a fresh copy of the key.
		Arrays.fill(key, (byte)0);
		return true;
	}

	@Override
	protected boolean updateKeys(byte[] key) {
		for (int i=0; i<slots.size(); i++) {
			final OathSecret secret=(OathSecret)slots.elementAt(i);

			if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", "secret "+i+" before decrypt "+ HexUtils.toHex(secret.getSecret()));
			byte[] buffer=CryptoUtils.decryptDesEde(key, secret.getSecret());
			if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", "secret "+i+" after decrypt before trim");
			if (secret.getDataLength()>0) {
				final byte[] secretBytes = ByteBlock.copyRange(buffer, 0, secret.getDataLength());
				Arrays.fill(buffer, (byte)0);
				buffer=secretBytes;
			}
			Arrays.fill(secret.getSecret(), (byte)0);
			secret.setSecret(buffer);

			buffer = CryptoUtils.decryptDesEde(key, secret.getKey());
			Arrays.fill(secret.getKey(), (byte)0);
			secret.setKey(buffer);

			if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", "secret "+i+" after decrypt");
		}
		Arrays.fill(key, (byte)0);
		return true;
	}

	//! external persistance

	/**
	 * @return Externalizable object for serialization of fixed data.
	 */
	@Override
	public final Externalizable getFixedDataSerializer() {
		// Each call returns a new serializer bound to this store; reading with it appends slots
		// rather than replacing them.
		return new SecretSerializer(this);
	}

	/**
	 * @return Externalizable object for serialization of volatile data.
	 */
	@Override
	public final Externalizable getVolatileDataSerializer() {
		return new VolatileSerializer(this);
	}

}
