/*
 * Provides byte-array helpers and a thin holder for a byte array. The static methods render bytes
 * as uppercase hex, copy a sub-range, and join two arrays; toHex and concat treat null input as
 * empty. ByteBlock keeps the array reference it is given and reports -1 as its length when that
 * reference is null. It prints hex only when debug logging is on.
 */
package hr.telleza.android.utils;

import hr.telleza.android.AppConstants;

public final class ByteBlock {
	private byte[] data;
	private static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	
	public static String toHex(byte[] data) {
		if (data == null) {
			data = new byte[0];
		}
		
		StringBuilder sb = new StringBuilder();
		int length = data.length;
		int offset = 0;

		if (data != null) {
			if (offset < 0) {
				length += offset;
				offset = 0;
			}
			if (offset + length > data.length) {
				length = data.length - offset;
			}

			for (int i = offset; i < length + offset; i++) {
				// Writes the high nibble, then the low one, e.g. -1 gives (-1>>4)&0xF = 15 and
				// -1&0xF = 15, so "FF".
				sb.append(Integer.toHexString(data[i] >> 4 & 0xF).toUpperCase()).append(Integer.toHexString(data[i] & 0xF).toUpperCase());
			}
		}

		return sb.toString();
	}

	public static byte[] copyRange(byte[] array, int start, int length) {
		byte[] result = null;

		// Returns null unless the range lies fully inside a non-null array; a zero length gives an
		// empty array.
		if ((start >= 0) && (length >= 0) && (array != null) && (array.length >= start + length)) {
			if (length == 0) {
				result = new byte[0];
			} else {
				result = new byte[length];
				System.arraycopy(array, start, result, 0, length);
			}
		}

		return result;
	}

	public static byte[] concat(byte[] array1, byte[] array2) {
		int array1Length = array1 != null ? array1.length : 0;
		int array2Length = array2 != null ? array2.length : 0;

		if (array1 == null) {
			array1 = new byte[0];
			array1Length = 0;
		}

		if (array2 == null) {
			array2 = new byte[0];
			array2Length = 0;
		}

		byte[] result = null;

		if ((array1Length <= array1.length) && (array2Length <= array2.length)) {
			result = new byte[array1Length + array2Length];
			System.arraycopy(array1, 0, result, 0, array1Length);
			System.arraycopy(array2, 0, result, array1Length, array2Length);
		}

		return result;
	}

	private ByteBlock(byte[] data) {
		this.data = data;
	}

	public ByteBlock(byte[] data, byte ignored) {
		this(data);
	}

	public final byte[] getData() {
		return this.data;
	}

	public final int getLength() {
		// -1 tells null data apart from an empty array, whose length is 0.
		return this.data == null ? -1 : this.data.length;
	}

	public final String toString() {
		if (!AppConstants.DEBUG_LOGGING) return super.toString();

		if (data == null) {
			return "<null-released>";
		} else {
			if (data.length > 2000) {
				return "to large to display :)";
			}
			int bufferLength = data.length * 2 + data.length / 200;
			StringBuffer logStringBuffer = new StringBuffer(bufferLength);
			for (int i = 0; i < data.length; i++) {
				char highLo = HEX_DIGITS[((this.data[i] & 0xF0) >> 4)];
				char lowLo = HEX_DIGITS[((this.data[i] & 0xF) >> 0)];

				logStringBuffer.append(highLo);
				logStringBuffer.append(lowLo);
				if ((i > 0) && (i % 200 == 0)) {
					logStringBuffer.append('\n');
				}
			}
			return logStringBuffer.toString();
		}
	}
}
