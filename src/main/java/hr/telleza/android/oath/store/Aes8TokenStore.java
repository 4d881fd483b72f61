/*
 * Protects the OATH secrets held in the inherited slot list with AES under a key supplied by the
 * caller, and restores them again. importKeys encrypts each slot's secret and per-slot key.
 * updateKeys reverses that, using the recorded data length to cut the restored secret back to its
 * original size. Both methods zero every array they replace and zero the passed key before
 * returning true, so the caller's key array holds only zeros afterwards.
 */
package hr.telleza.android.oath.store;

import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.security.CryptoUtils;
import hr.telleza.android.utils.ByteBlock;
import hr.telleza.android.utils.HexUtils;

import java.io.IOException;
import java.io.ObjectInput;
import java.util.Arrays;

public final class Aes8TokenStore extends QrToken {
	/**
	 * Reads the fixed slot data through the serializer returned by getFixedDataSerializer, which
	 * this class inherits rather than defines.
	 */
	public Aes8TokenStore(ObjectInput ois) throws IOException, ClassNotFoundException {
		super();
		getFixedDataSerializer().readExternal(ois);
	}

	@Override
	protected final boolean importKeys(byte[] key) {
		for (int i=0; i<slots.size(); i++) {
			final OathSecret secret=(OathSecret)slots.elementAt(i);

			if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE8_AES", "secret "+i+" before encrypt");

			// Records the unpadded length once so a later updateKeys can trim the padding off; a
			// length already above zero is left as it is.
			if (secret.getDataLength()<=0) secret.setDataLength(secret.getSecret().length);
			byte[] buffer=CryptoUtils.padWithRandom(secret.getSecret());
			Arrays.fill(secret.getSecret(), (byte)0);

			if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE8_AES", "secret "+i+" before encrypt after padding");

			final byte[] secretBytes = CryptoUtils.encryptAesEcb(key, buffer);
			Arrays.fill(buffer, (byte)0);
			secret.setSecret( secretBytes );

			buffer = CryptoUtils.encryptAesEcb(key, secret.getKey());
			Arrays.fill(secret.getKey(), (byte)0);
			secret.setKey(buffer);

			if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE8_AES", "secret "+i+" after encrypt "+ HexUtils.toHex(secret.getSecret()));
		}
		Arrays.fill(key, (byte)0);
		return true;
	}

	@Override
	protected final boolean updateKeys(byte[] key) {
		for (int i=0; i<slots.size(); i++) {
			final OathSecret secret=(OathSecret)slots.elementAt(i);

			if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE8_AES", "secret "+i+" before decrypt "+ HexUtils.toHex(secret.getSecret()));
			byte[] buffer=CryptoUtils.decryptAes(key, secret.getSecret());
			if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE8_AES", "secret "+i+" after decrypt before trim");
			if (secret.getDataLength()>0) {
				// If the decrypted buffer is 32 bytes and the data length is 20, only bytes 0 to
				// 19 are kept and the full buffer is zeroed; with no recorded length the whole
				// buffer becomes the secret.
				final byte[] secretBytes = ByteBlock.copyRange(buffer, 0, secret.getDataLength());
				Arrays.fill(buffer, (byte)0);
				buffer=secretBytes;
			}
			Arrays.fill(secret.getSecret(), (byte)0);
			secret.setSecret(buffer);

			buffer = CryptoUtils.decryptAesEcb(key, secret.getKey());
			Arrays.fill(secret.getKey(), (byte)0);
			secret.setKey(buffer);

			if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE8_AES", "secret "+i+" after decrypt");
		}
		Arrays.fill(key, (byte)0);
		return true;
	}

}
