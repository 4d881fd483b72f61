/*
 * Contract for a byte-producing operation over a PIN, an id and an iteration count, chosen by an
 * integer algorithm code such as the variant constants.
 */
package hr.telleza.android.security;

import hr.telleza.android.utils.SecureCharBuffer;

public interface CryptoOperation {
	public static final class Variant {

		public static final int VARIANT_1 = 1;
		public static final int VARIANT_2 = 2;
		public static final int VARIANT_3 = 3;

		private static final int[] VARIANTS = { VARIANT_1, VARIANT_2, VARIANT_3 };

		protected Variant() {
		}
	}

	public byte[] execute(int algorithm, SecureCharBuffer pin, String id, int iterations);
}
