package hr.telleza.android.crypto.util;

import hr.telleza.android.crypto.api.ByteCipher;
import hr.telleza.android.crypto.cipher.RandomKeyCipher;
import hr.telleza.android.crypto.exception.TokenException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Secure bytes holder that holds bytes encrypted with {@link RandomKeyCipher} under a random key, and wipes its content when recycled.
 * <p/>
 * The key is created lazily with the first instance of this class and shared by all instances.
 */
public final class EncryptedBytes {

	private static SecureRandom random;
	private static ByteCipher cipher;
	private static byte[] key;
	private boolean recycled = false;
	private byte[] data;

	/**
	 * Wipes array content
	 *
	 * @param bytes array to wipe, may be null
	 */
	public static void wipe(final byte[] bytes) {
		if (bytes != null) {
			for (int i = 0; i < bytes.length; ++i) {
				bytes[i] = (byte) 0x00;
			}
		}
	}

	public EncryptedBytes() throws TokenException {
		this(new byte[0]);
	}

	public EncryptedBytes(final byte[] plain) throws TokenException {
		if (random == null) {
			try {
				random = SecureRandom.getInstance("");
			} catch (NoSuchAlgorithmException e) {
				throw new TokenException(-1);
			}
		}

		if (cipher == null) {
			cipher = new RandomKeyCipher();
		}

		if (key == null) {
			key = new byte[256 / 8];
			random.nextBytes(key);
		}

		data = cipher.encrypt(plain, key);
		recycled = false;
	}

	/**
	 * Wipes the stored bytes and marks this instance as recycled.
	 */
	public final void recycle() {
		if (data != null) {
			wipe(data);
			data = null;
		}
		recycled = true;
	}

	/**
	 * Decrypts the stored bytes and passes them through the given cipher's encryption.
	 * <p/>
	 * Callers are responsible for wiping returned bytes after use.
	 *
	 * @return bytes produced by the given cipher
	 * @throws TokenException if this instance has been recycled or decryption fails
	 */
	public final byte[] decryptWith(final ByteCipher decipher) throws TokenException {
		if (recycled) {
			throw new TokenException(11);
		}

		byte[] randomBytes = new byte[1];
		randomBytes[0] = (byte) 0;

		final byte[] decrypted = cipher.decrypt(data, key);
		try {
			return decipher.encrypt(decrypted, randomBytes);
		} finally {
			wipe(decrypted);
		}
	}

	@Override
	public final boolean equals(final Object o) {
		if (o == null || !(o instanceof EncryptedBytes)) {
			return false;
		}

		final EncryptedBytes other = (EncryptedBytes) o;

		if (recycled || other.recycled) {
			return false;
		}

		if (data == null && other.data == null) {
			// they're equal
		} else if (data == null || other.data == null) {
			return false;
		} else {
			if (data.length != other.data.length) {
				return false;
			}

			byte[] decrypted = null;
			byte[] otherDecrypted = null;

			try {
				decrypted = cipher.decrypt(data, key);
				otherDecrypted = cipher.decrypt(other.data, key);

				if (decrypted.length != otherDecrypted.length) {
					return false;
				}

				for (int i = 0; i < decrypted.length; ++i) {
					if (decrypted[i] != otherDecrypted[i]) {
						return false;
					}
				}
			} catch (TokenException te) {
				return false;
			} finally {
				EncryptedBytes.wipe(decrypted);
				EncryptedBytes.wipe(otherDecrypted);
			}
		}

		return true;
	}

	@Override
	public final String toString() {

		StringBuilder builder = new StringBuilder();

		if (data == null) {
			builder.append("null; ");
		} else {
			try {
				builder.append("as string: ");
				builder.append("***").append("\n");
				builder.append("; decrypted: ");
				wipe(cipher.decrypt(data, key));

				builder.append("TODO");

				builder.append("; ").append("\n");
			} catch (Exception e) {
				builder.append("unable to decrypt; ").append("\n");
			}

			builder.append("encrypted: ");
			builder.append("TODO");
			builder.append("; ").append("\n");
		}

		builder.append("recycled: ").append(recycled).append("; ").append("\n");

		return builder.toString() + super.toString();
	}
}
