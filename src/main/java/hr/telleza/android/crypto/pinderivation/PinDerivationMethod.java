/*
 * Contract for PIN derivation schemes: a numeric method id and derive, which returns keySize
 * bytes. The implementations shown treat the third argument of derive as the friendly name that
 * the seed is stored under.
 */
package hr.telleza.android.crypto.pinderivation;

import hr.telleza.android.utils.SecureCharBuffer;

/**
 * Pin derivation method interface.
 */
public interface PinDerivationMethod {

	public abstract int getMethodId();

	public byte[] derive(int variant, SecureCharBuffer pin,
			String encryptedSeed, int keySize) throws PinDerivationException;
}
