/*
 * Base class for one-time password generators. The three from* methods return the empty buffer
 * unless a subclass overrides them. init stores the state and settings but ignores the key entry.
 */
package hr.telleza.android.token2;

import hr.telleza.android.utils.SecureCharBuffer;

import java.util.Date;

public class OtpBase {
	protected ApplicationSettings config;
	protected DigitState state;

	public SecureCharBuffer fromLong(long milliseconds) {
		return SecureCharBuffer.EMPTY;
	}

	public SecureCharBuffer fromString(String data) {
		return SecureCharBuffer.EMPTY;
	}

	public SecureCharBuffer fromDate(Date date) {
		return SecureCharBuffer.EMPTY;
	}

	void init(KeyEntry keySource, DigitState state,
			ApplicationSettings config) {
		this.state = state;
		this.config = config;
	}
}
