/*
 * Runs the second pipeline and concatenates an empty key, so "ab" stays "ab", re-encrypted in a
 * new SecureChars.
 */
package hr.telleza.android.crypto.util;

import hr.telleza.android.crypto.exception.TokenException;

final class ConcatNoKeyAc extends Pipeline {

	final Pipeline first;
	final Pipeline second;

	ConcatNoKeyAc(final Pipeline first, final Pipeline second) {
		super((byte) 0);
		this.first = first;
		this.second = second;
	}

	@Override
	public final SecureChars build() throws TokenException {
		SecureChars keyName = SecureChars.fromChars(new char[]{});
		final SecureChars second = this.second.execute();
		final SecureChars result = second.concat(keyName);
		// concat recycles only its receiver, so the empty key instance is recycled here.
		keyName.recycle();
		return result;
	}
}
