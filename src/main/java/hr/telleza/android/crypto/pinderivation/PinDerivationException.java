/*
 * Checked exception, a GeneralSecurityException, raised for any failure while deriving a key from
 * a PIN, built from a message, a message and a cause, or a cause alone.
 */
package hr.telleza.android.crypto.pinderivation;

import java.security.GeneralSecurityException;

/**
 * PIN derivation exception.
 */
public final class PinDerivationException extends GeneralSecurityException {
	public PinDerivationException(String detailMessage) {
		super(detailMessage);
	}

	public PinDerivationException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public PinDerivationException(Throwable e) {
		super(e);
	}
}
