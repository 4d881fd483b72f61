package hr.telleza.android.utils;

import hr.telleza.android.crypto.pinderivation.PinDerivationException;
import hr.telleza.android.crypto.pinderivation.PinDerivationMethod;

import java.util.Arrays;

/**
 * Tries encoders in order from the last one that succeeded; earlier encoders are never retried.
 * The last encoder's exception is rethrown unchanged.
 */
public final class EncoderChain implements PinDerivationMethod {
	private int currentIndex = 0;
	private PinDerivationMethod[] encoders;
	
	public EncoderChain(PinDerivationMethod ... encoders) {
		this.encoders = encoders;
	}
	
	@Override
	public final byte[] derive(int cryptProviderProductId, SecureCharBuffer  pinChars, final String SALT, int count) throws PinDerivationException {
		byte[] pinHashFull = null;

		// Loop through encoders until one of them succeeds
		for (int i = currentIndex; i < encoders.length; i++) {
			try {
				pinHashFull = encoders[i].derive(cryptProviderProductId, pinChars, SALT, count);
				currentIndex = i; // remember this index, so we can use it next time
				break;
			} catch (PinDerivationException e) {
				// "this" encoder failed, but more encoders available?
				if (i != encoders.length - 1) {
					continue;
				} else {
					// this was last encoder - throw same exception again (keep original error message and stack)
					throw e;
				}
			}
		}
		return (pinHashFull);
	}

	/**
	 * Reports the last successful encoder, or the first before any success.
	 */
	@Override
	public final int getMethodId() {
		// return current chosen methodId
		return(this.encoders[this.currentIndex].getMethodId());
	}
	
	public final String toString() {
		return(Arrays.toString(this.encoders));
	}
}
