package hr.telleza.android.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a request into the challenge a token signs as its MAC.
 */
public final class HashUtils {

	private HashUtils() {
	}

	/**
	 * Digests the UTF-8 text of the timestamp and then of each value in order, and writes the
	 * digest as a decimal number of exactly length digits: the leading digits when it is longer,
	 * zeros in front when it is shorter. Decimal digits fit every OCRA challenge format (N, A, H).
	 */
	public static String computeHash(int length, String timestamp, Object[] values, String algorithm) {
		try {
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			digest.update(String.valueOf(timestamp).getBytes("UTF-8"));
			if (values != null) {
				for (int i = 0; i < values.length; i++) {
					digest.update(String.valueOf(values[i]).getBytes("UTF-8"));
				}
			}
			StringBuilder digits = new StringBuilder(new BigInteger(1, digest.digest()).toString());
			while (digits.length() < length) {
				digits.insert(0, '0');
			}
			return digits.substring(0, length);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(algorithm, e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
