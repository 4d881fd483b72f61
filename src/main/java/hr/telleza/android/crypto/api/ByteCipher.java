package hr.telleza.android.crypto.api;

import hr.telleza.android.crypto.exception.TokenException;
import java.io.Closeable;

/**
 * Simple byte input -> byte output crypto that implements {@link Closeable} so that it can be closed to release any resources.
 */
public interface ByteCipher extends Closeable {

	/**
	 * @param bytes       bytes to encrypt
	 * @param randomBytes additional bytes used for encryption
	 * @return encrypted bytes
	 */
	byte[] encrypt(final byte[] bytes, final byte[] randomBytes) throws TokenException;

	/**
	 * @param bytes bytes to decrypt
	 * @return decrypted bytes
	 */
	byte[] decrypt(final byte[] bytes, final byte[] randomBytes) throws TokenException;
}
