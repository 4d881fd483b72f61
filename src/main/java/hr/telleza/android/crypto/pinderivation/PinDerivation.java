/*
 * Turns a PIN into key bytes by PBKDF2 with HMAC-SHA256, keyed by the PIN's UTF-8 bytes and salted
 * with a seed that each subclass supplies from getSeed.
 */
package hr.telleza.android.crypto.pinderivation;

import android.os.Looper;
import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.security.Pbkdf2Utils;
import hr.telleza.android.security.CryptoOperation.Variant;
import hr.telleza.android.utils.SecureCharBuffer;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Pin derivation class.
 */
public abstract class PinDerivation implements PinDerivationMethod {
	protected static String tag = "PINDerivation";

	/**
	 * This fixed count of 1000 is passed to Pbkdf2Utils.
	 */
	private int iterations = 1000;

	public PinDerivation() {
	}

	protected abstract byte[] getSeed(String friendlyName, boolean autoGenerate)
			throws PinDerivationException;

	public byte[] derive(int variant, SecureCharBuffer pin, String friendlyName, int keySize)
			throws PinDerivationException {
		if (AppConstants.DEBUG_LOGGING) {
			Log.w(tag, "keySize: " + keySize);
		}
		// Since the count is 1000, which is above 30, any call on the main thread is refused.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (iterations > 30) {
		        throw new PinDerivationException("Cannot run this function on UI thread");
            }
        }
		// Only VARIANT_2 lets getSeed create a missing seed.
		byte[] seed = getSeed(friendlyName,
				variant == Variant.VARIANT_2);
		if (AppConstants.DEBUG_LOGGING) {
			Log.d(tag, "seed length: " + seed.length);
		}
		byte[] key;
		// The PIN bytes are zeroed after use, both after a successful derivation and before the
		// exception is thrown.
		byte[] bytes = SecureCharBuffer.toUtf8Bytes(pin);
		try {
			int iterations = this.iterations;
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(bytes, "HmacSHA256"));
			// The result is keySize bytes long, filled by Pbkdf2Utils.
			key = new byte[keySize];
			Pbkdf2Utils.derive(mac, seed, iterations, key, keySize);
		} catch (GeneralSecurityException e) {
			Arrays.fill(bytes, (byte) 0);
			throw new PinDerivationException(String.format(
					"Device dos not support '%s' !!!",
					"HmacSHA256"), e);
		}
		Arrays.fill(bytes, (byte) 0);
		return key;
	}
}
