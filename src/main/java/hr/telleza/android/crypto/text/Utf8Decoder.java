package hr.telleza.android.crypto.text;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Decodes a UTF-8 sequence to characters, and wipes the given buffer (fills it with 0) and the inner buffers of the decoder.
 */
public final class Utf8Decoder {

	/**
	 * Wipes the given buffer and the inner buffers of the decoder.
	 *
	 * @param bytes cannot be null
	 * @return decoded text
	 */
	public static char[] decodeUtf8(final byte[] bytes) {
		// Decode the UTF-8 bytes into characters
		final ByteBuffer bytesBuffer = ByteBuffer.wrap(bytes);
		final Charset utf8 = Charset.forName("UTF-8");
		final CharBuffer decoded = utf8.decode(bytesBuffer);
		final char[] chars = Arrays.copyOfRange(decoded.array(), decoded.position(), decoded.limit());
		Arrays.fill(decoded.array(), (char) 0);
		Arrays.fill(bytesBuffer.array(), (byte) 0);
		return chars;
	}

}
