package hr.telleza.android.utils;

/**
 * Hex text to bytes and back. Output digits are upper case; input may use either case.
 */
public final class HexUtils {
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	private HexUtils() {
	}

	/**
	 * Value of one hex digit, or -1 when the character is not one.
	 */
	public static byte hexValue(char c) {
		if (c >= '0' && c <= '9') {
			return (byte) (c - '0');
		}
		if (c >= 'A' && c <= 'F') {
			return (byte) (c - 'A' + 10);
		}
		if (c >= 'a' && c <= 'f') {
			return (byte) (c - 'a' + 10);
		}
		return -1;
	}

	/**
	 * Two digits per byte, high nibble first; null gives "".
	 */
	public static String toHex(byte[] data) {
		if (data == null) {
			return "";
		}
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			out[i * 2] = HEX_DIGITS[(data[i] >> 4) & 0xF];
			out[i * 2 + 1] = HEX_DIGITS[data[i] & 0xF];
		}
		return new String(out);
	}

	/**
	 * The eight bytes of the value, big-endian, as 16 digits.
	 */
	public static String toHex(long value) {
		byte[] bytes = new byte[8];
		for (int i = 7; i >= 0; i--) {
			bytes[i] = (byte) value;
			value >>>= 8;
		}
		return toHex(bytes);
	}

	/**
	 * Reads pairs of digits; an odd length or a non-hex character throws IllegalArgumentException.
	 * Null gives null.
	 */
	public static byte[] fromHex(String hex) {
		if (hex == null) {
			return null;
		}
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("Odd number of hex digits");
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int high = hexValue(hex.charAt(i * 2));
			int low = hexValue(hex.charAt(i * 2 + 1));
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("Not a hex digit at " + (i * 2));
			}
			out[i] = (byte) ((high << 4) | low);
		}
		return out;
	}
}
