/*
 * A CharSequence over a mutable char array that can be zeroed. Factories build it from numbers,
 * strings, sequences or bytes. padRight, padLeft and dropLast swap in a new array and zero the old
 * one. wipe zeroes and drops the array and marks the buffer released; after that, length is -1 and
 * the mutators do nothing. toUtf8Bytes encodes the live characters and zeroes its scratch buffer.
 */
package hr.telleza.android.utils;

import hr.telleza.android.AppConstants;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Arrays;

public class SecureCharBuffer implements CharSequence {
	public static SecureCharBuffer EMPTY = new EmptySecureCharBuffer();

	public static SecureCharBuffer newEmpty() {
		return wrap(new char[0]);
	}

	public static SecureCharBuffer fromLong(long value) {
		char[] toReturn;
		// Long.MIN_VALUE is written out because negating it overflows back to itself.
		if (value == Long.MIN_VALUE) return new SecureCharBuffer("-9223372036854775808".toCharArray());

		boolean negative = value < 0;
		int sign;
		int digitLength;
		if (negative) {
			digitLength = digitCount(-value) + 1;
		} else {
			digitLength = digitCount(value);
		}
		toReturn = new char[digitLength];
		if (negative) {
			value = -value;
			// 45 is '-'; it goes into index 0 once the digits fill the rest from the right.
			sign = 45;
		} else {
			sign = 0;
		}

		// Peels two digits per pass from the right; (q<<6)+(q<<5)+(q<<2) is q*100, so r is the
		// value mod 100.
		while (value > 2147483647L) {
			long q = value / 100L;

			int r = (int) (value - ((q << 6) + (q << 5) + (q << 2)));
			value = q;
			digitLength--;
			toReturn[digitLength] = DIGITS[(r % 10)];
			digitLength--;
			toReturn[digitLength] = DIGITS[(r / 10)];
		}

		int intValue = (int) value;
		// Same two-digit step in int arithmetic, e.g. 123456 gives q2 1234 and r 56, writing '6'
		// and then '5'.
		while (intValue >= 65536) {
			int q2 = intValue / 100;

			int r = intValue - ((q2 << 6) + (q2 << 5) + (q2 << 2));
			intValue = q2;
			digitLength--;
			toReturn[digitLength] = DIGITS[(r % 10)];
			digitLength--;
			toReturn[digitLength] = DIGITS[(r / 10)];
		}

		// Example 12345: 52429*12345 >>> 19 is 1234, so the digit written is 12345 - 1234*10 = 5.
		for (;;) {
			// division by 10 via multiplication, valid for values below 65536
			int q2 = 52429 * intValue >>> 19;

			digitLength--;
			toReturn[digitLength] = DIGITS[(intValue - ((q2 << 3) + (q2 << 1)))];
			intValue = q2;
			if (intValue == 0) {
				break;
			}
		}
		if (sign != 0) {
			digitLength--;
			toReturn[digitLength] = ((char) sign);
		}
		return new SecureCharBuffer(toReturn);
	}

	public static SecureCharBuffer copyOf(SecureCharBuffer secureCharBuffer) {
		// EMPTY is returned as is; any other buffer gets a fresh copy of its array and keeps its
		// released flag.
		SecureCharBuffer result = EMPTY;

		if (secureCharBuffer != EMPTY) {
			char[] newData = null;

			if (secureCharBuffer.chars != null) {
				newData = new char[secureCharBuffer.chars.length];
				System.arraycopy(secureCharBuffer.chars, 0, newData, 0, newData.length);
			}

			result = new SecureCharBuffer(newData);
			result.released = secureCharBuffer.released;
		}

		return result;
	}

	public static SecureCharBuffer fromChars(CharSequence charSequence) {
		char[] result = null;

		if (charSequence == null) {
			// A null input becomes the four characters of "null", not an empty buffer.
			result = new char[] { 'n', 'u', 'l', 'l' };
		} else {
			result = new char[charSequence.length()];
			for (int i = 0; i < result.length; i++) {
				result[i] = charSequence.charAt(i);
			}
		}
		return new SecureCharBuffer(result);
	}

	public static SecureCharBuffer fromString(String str) {
		char[] result = null;

		if (str == null) {
			result = new char[] { 'n', 'u', 'l', 'l' };
		} else {
			result = str.toCharArray();
		}
		return new SecureCharBuffer(result);
	}

	public static SecureCharBuffer fromBytes(byte[] bytes, int offset, int length) {
		// Throws unless offset and length are non-negative and offset + length is at most 20. Each
		// byte becomes the char with its unsigned value, 0..255.
		if ((length < 0) || (offset < 0) || (offset + length > 20))
			throw new IndexOutOfBoundsException();
		char[] result = new char[length];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((char) (bytes[(offset + i)] & 0xFF));
		}
		return new SecureCharBuffer(result);
	}

	/**
	 * Keeps the given array itself, so wiping the buffer also zeroes the caller's array.
	 */
	public static SecureCharBuffer wrap(char[] offensiveContent) {
		return new SecureCharBuffer(offensiveContent);
	}

	/**
	 * Digit count of a non-negative value, e.g. 999 gives 3 and 1000 gives 4; 19 is the most a
	 * long needs.
	 */
	private static int digitCount(long b) {
		int i = 1;
		long powerLimit = 10L;
		while (i < 19) {
			if (b < powerLimit)
				return i;
			powerLimit *= 10L;
			i++;
		}
		return 19;
	}

	public static SecureCharBuffer fromInt(int value) {
		return fromLong(value);
	}

	/**
	 * Null gives null, and a released buffer gives an empty array. The scratch array is sized for
	 * the worst case per char, and only its first position() bytes are copied out. If encoding
	 * throws, the low byte of each char is used instead.
	 */
	public static byte[] toUtf8Bytes(SecureCharBuffer charBytes) {
		if (charBytes == null)
			return null;
		if (charBytes.isReleased()) {
			return new byte[0];
		}
		byte[] result;
		try {
			CharBuffer cbuf = CharBuffer.wrap(charBytes.chars);
			CharsetEncoder enc = Charset.forName("UTF-8").newEncoder();
			byte[] buff = new byte[(int) (charBytes.length() * enc.maxBytesPerChar())];
			ByteBuffer bbuf = ByteBuffer.wrap(buff);
			((Buffer) bbuf).rewind();
			enc.encode(cbuf, bbuf, false);
			result = new byte[bbuf.position()];
			System.arraycopy(buff, 0, result, 0, result.length);
			Arrays.fill(buff, (byte) 0);
		} catch (Exception e) {
			result = new byte[charBytes.length()];
			for (int i = 0; i < result.length; i++) {
				result[i] = ((byte) (charBytes.charAt(i) & 0xFF));
			}
		}
		return result;
	}

	static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	private char[] chars;
	private boolean released;

	private SecureCharBuffer() {
		this(new char[0]);
	}

	SecureCharBuffer(byte ignored) {
		this();
	}

	/**
	 * Stores the array without copying it.
	 */
	private SecureCharBuffer(char[] offensiveContent) {
		this.released = false;

		this.chars = offensiveContent;
	}

	/**
	 * Appends count copies of aChar, and zeroes the old array before dropping it.
	 */
	public final SecureCharBuffer padRight(char aChar, int count) {
		if (!isReleased()) {
			char[] newChars = new char[length() + count];
			Arrays.fill(newChars, aChar);
			System.arraycopy(this.chars, 0, newChars, 0, length());
			Arrays.fill(this.chars, '\000');
			this.chars = newChars;
		}
		return this;
	}

	/**
	 * Prepends count '0' characters, e.g. "7" with 2 gives "007".
	 */
	public final SecureCharBuffer padLeft(int count) {
		if (!isReleased()) {
			char[] newChars = new char[length() + count];
			Arrays.fill(newChars, '0');
			System.arraycopy(this.chars, 0, newChars, count, length());
			Arrays.fill(this.chars, '\000');
			this.chars = newChars;
		}
		return this;
	}

	public void wipe() {
		if (this.chars != null) {
			Arrays.fill(this.chars, '\000');
			this.chars = null;
		}
		this.released = true;
	}

	public boolean isReleased() {
		return this.released;
	}

	public char charAt(int index) {
		if ((index < 0) || (index >= length())) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Buffer length: " + length());
		}
		return this.chars[index];
	}

	/**
	 * Removes the final char; does nothing when released or empty.
	 */
	public final SecureCharBuffer dropLast() {
		if ((!isReleased()) && (length() > 0)) {
			char[] newChars = new char[length() - 1];
			System.arraycopy(this.chars, 0, newChars, 0, newChars.length);
			Arrays.fill(this.chars, '\000');
			this.chars = newChars;
		}
		return this;
	}

	/**
	 * Returns the live internal array, which is null after wipe.
	 */
	public final char[] getChars() {
		return this.chars;
	}

	/**
	 * -1 after release, so charAt rejects every index.
	 */
	public int length() {
		return isReleased() ? -1 : this.chars.length;
	}

	public CharSequence subSequence(int start, int end) {
		if (isReleased()) {
			return null;
		}
		if (start < 0) {
			throw new IndexOutOfBoundsException("Start: " + start + ", End: " + end + " Buffer length: " + length());
		}
		if (end >= length()) {
			throw new IndexOutOfBoundsException("Start: " + start + ", End: " + end + " Buffer length: " + length());
		}
		if (start >= end) {
			throw new IndexOutOfBoundsException("Start: " + start + ", End: " + end + " Buffer length: " + length());
		}
		// end is inclusive: the copy runs from start through end, e.g. "abcd" with 1 and 2 gives
		// "bc".
		char[] newChars = new char[end - start + 1];
		System.arraycopy(this.chars, start, newChars, 0, newChars.length);
		return new SecureCharBuffer(newChars);
	}

	public String toString() {
		// Outside debug logging only the default identity string is returned, so the contents are
		// never printed.
		if (!AppConstants.DEBUG_LOGGING) return super.toString();

		StringBuffer sb = new StringBuffer(this.chars != null ? this.chars.length + 9 : 20);

		if (this.chars == null) {
			sb.append("(null)");
		} else {
			sb.append(this.chars);
		}
		return sb.append(" (").append(this.released).append(')').toString();
	}
}
