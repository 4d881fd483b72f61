package hr.telleza.android.security;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;

/**
 * PBKDF2 key derivation using the given Mac as the pseudorandom function.
 */
public final class Pbkdf2Utils {

	public static void derive(Mac mac, byte[] salt, int iterations, byte[] result,
			int resultLength) throws GeneralSecurityException {
		// 1. Determine the length of the derived key, length being the length
		// of the output of the underlying pseudorandom function.

		int macLength = mac.getMacLength();
		if (resultLength > ((Math.pow(2, 32) - 1) * macLength)) {
			throw new GeneralSecurityException("Requested key length too long");
		}

		// 2. Let u_[i] denote the i-th block of the derived key, dk.

		byte[] U = new byte[macLength];
		byte[] T = new byte[macLength];

		byte[] saltExtra = new byte[salt.length + 4];

		int blocks = (int) Math.ceil(resultLength / (double) macLength);

		int r = resultLength - (blocks - 1) * macLength;

		System.arraycopy(salt, 0, saltExtra, 0, salt.length);
		for (int i = 1; i <= blocks; i++) {
			// U_1 = PRF(P, S || INT(i))
			saltExtra[salt.length + 0] = (byte) ((i >> 24) & 0xff);
			saltExtra[salt.length + 1] = (byte) ((i >> 16) & 0xff);
			saltExtra[salt.length + 2] = (byte) ((i >> 8) & 0xff);
			saltExtra[salt.length + 3] = (byte) ((i >> 0) & 0xff);

			mac.update(saltExtra);
			mac.doFinal(U, 0);

			System.arraycopy(U, 0, T, 0, macLength);

			// U_j = PRF(P, U_{j-1})
			//
			// T_i = U_1 ^ U_2 ^ ... ^ U_c
			for (int j = 1; j < iterations; j++) {
				mac.update(U);
				mac.doFinal(U, 0);

				for (int k = 0; k < macLength; k++) {
					T[k] ^= U[k];
				}
			}

			System.arraycopy(T, 0, result, (i - 1) * macLength,
					(i == blocks) ? r : macLength);
		}
	}

}
