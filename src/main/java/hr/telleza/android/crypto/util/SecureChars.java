package hr.telleza.android.crypto.util;

import hr.telleza.android.crypto.cipher.PassThroughCrypter;
import hr.telleza.android.crypto.exception.TokenException;
import hr.telleza.android.crypto.text.Utf8Decoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Sequence of characters held encrypted as {@link EncryptedBytes}.
 */
public final class SecureChars {

	private final PassThroughCrypter provider = PassThroughCrypter.getInstance();
	private EncryptedBytes encrypted;

	public SecureChars() throws TokenException {
		this(new EncryptedBytes());
	}

	// encrypted already
	public SecureChars(final EncryptedBytes encryptedBytes) {
		encrypted = encryptedBytes;
	}

	/**
	 * @param chars text to hold, may be null
	 * @return secure chars, or null if the text is null or cannot be encrypted
	 */
	public static SecureChars fromString(final String chars) {
		try {
			return chars == null ? null : fromChars(chars.toCharArray());
		} catch (TokenException e) {
			return null;
		}
	}

	/**
	 * The given array is wiped.
	 *
	 * @param chars characters to hold
	 * @return secure chars holding the given characters
	 */
	public static SecureChars fromChars(final char[] chars) throws TokenException {
		byte[] bytes = null;
		try {

			// Encode the characters into a sequence of bytes in UTF-8
			final CharBuffer charBuffer = CharBuffer.wrap(chars);
			final Charset utf8 = Charset.forName("UTF-8");
			final ByteBuffer byteBuffer = utf8.encode(charBuffer);
			bytes = Arrays.copyOfRange(byteBuffer.array(), byteBuffer.position(), byteBuffer.limit());

			Arrays.fill(charBuffer.array(), (char) 0);
			Arrays.fill(byteBuffer.array(), (byte) 0);

			return new SecureChars(new EncryptedBytes(bytes));
		} finally {
			if (bytes != null) {
				Arrays.fill(bytes, (byte) 0);
			}
		}
	}

	/**
	 * Wipes any char array.
	 *
	 * @param chars array to wipe
	 */
	private static void wipe(final char[] chars) {
		if (chars != null) {
			for (int i = 0; i < chars.length; ++i) {
				chars[i] = '0';
			}
		}
	}

	/**
	 * @return decrypted characters
	 */
	private char[] decryptChars() throws TokenException {
		final byte[] decrypted = encrypted.decryptWith(provider);

		final char[] chars = Utf8Decoder.decodeUtf8(decrypted);

		try {
			final char[] result = new char[chars.length];
			System.arraycopy(chars, 0, result, 0, result.length);
			return result;
		} finally {
			EncryptedBytes.wipe(decrypted);
			wipe(chars);
		}
	}

	/**
	 * @return encrypted bytes
	 */
	public final EncryptedBytes getEncrypted() {
		return encrypted;
	}

	/**
	 * Concatenates this instance with the given secure chars into a new instance.
	 * <p/>
	 * This instance gets recycled.
	 *
	 * @param secureChars cannot be null
	 * @return concatenated instance of secure chars
	 */
	public final SecureChars concat(final SecureChars secureChars) throws TokenException {
		final char[] chars = decryptChars();
		final char[] secretChars = secureChars.decryptChars();
		final char[] result = new char[chars.length + secretChars.length];
		try {
			System.arraycopy(chars, 0, result, 0, chars.length);
			System.arraycopy(secretChars, 0, result, chars.length, secretChars.length);
			return fromChars(result);
		} finally {
			wipe(chars);
			wipe(secretChars);
			wipe(result);
			encrypted.recycle();
		}
	}

	public final char[] toChars() throws TokenException {
		return decryptChars();
	}

	public final void recycle() {
		encrypted.recycle();
	}

	public final int length() throws TokenException {
		final char[] chars = decryptChars();
		try {
			return chars.length;
		} finally {
			wipe(chars);
		}
	}

	@Override
	public final boolean equals(final Object o) {
		if (o instanceof SecureChars) {
			final SecureChars other = (SecureChars) o;
			return encrypted.equals(other.encrypted);
		} else if (o instanceof EncryptedBytes) {
			return encrypted.equals((EncryptedBytes) o);
		}

		return super.equals(o);
	}

	@Override
	public final String toString() {
		try {
			final char[] chars = decryptChars();
			try {
				return new String(chars);
			} finally {
				wipe(chars);
			}
		} catch (TokenException e) {
			return super.toString();
		}
	}

}
