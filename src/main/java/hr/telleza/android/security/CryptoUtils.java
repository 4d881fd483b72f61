/*
 * Static helpers share one process-wide random source, created once in the static block, for
 * padding and key generation. The cipher helpers all use ECB without padding and wrap every
 * failure in a RuntimeException. In each of them the first argument is the key material and the
 * second is the data to transform. The SHA-1 helpers turn a string into key-sized byte arrays and
 * return null if SHA-1 is unavailable.
 */
package hr.telleza.android.security;

import android.util.Log;

import hr.telleza.android.utils.ByteBlock;
import hr.telleza.android.utils.HexUtils;
import hr.telleza.android.utils.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cryptographic helper methods: SHA-1 derived keys, random padding and
 * AES / 3DES ciphers.
 */
public final class CryptoUtils {
	
	static Random random;
	
	static String charsetName = "UTF-8";

	static {
		// Falls back to the platform's default SecureRandom when the SHA1PRNG provider is missing.
		try {
			random = SecureRandom.getInstance("SHA1PRNG");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			random = new SecureRandom();
		}
	}
	
	public static byte[] sha1Key(String on) {
		MessageDigest digest;
		byte[] out;
		try {
			digest = MessageDigest.getInstance("SHA-1");
	    	digest.update(StringUtils.toBytes((CharSequence) on));
	    	out = digest.digest();
	    	// Built from two slices of the 20-byte SHA-1 digest, starting at offsets 0 and 8.
	    	out = ByteBlock.concat(ByteBlock.copyRange(out, 0, 8), ByteBlock.copyRange(out, 8, 8));
		} catch (NoSuchAlgorithmException e) {
			out = null;
			Log.e("CRYPTO_UTILS", e.getMessage(), e);
		}
		
	    return out;
	}
	
	public static byte[] sha1Prefix(String on) {
		MessageDigest digest;
		byte[] out;
		try {
			digest = MessageDigest.getInstance("SHA-1");
	    	digest.update(StringUtils.toBytes((CharSequence) on));
	    	out = digest.digest();
	    	// Keeps the first 16 of the 20 digest bytes, the AES-128 key size.
	    	out = ByteBlock.copyRange(out, 0, 16);
		} catch (NoSuchAlgorithmException e) {
			out = null;
			Log.e("CRYPTO_UTILS", e.getMessage(), e);
		}
		
	    return out;
	}

	public static byte[] padWithRandom(byte[] session) {
		// Rounds up to the next multiple of 16 and always adds at least one byte: 20 bytes give
		// 32, and 32 bytes give 48, a whole extra block.
		byte[] sessionpad = new byte[(session.length + 16) 
		                      - (session.length % 16)];
		fillRandom(sessionpad);
		// Random bytes are written first, then the data overwrites the front, so random filler
		// remains only in the tail.
		System.arraycopy(session, 0, sessionpad, 0, session.length);
		return sessionpad;
	}
	
	public static byte[] encrypt(byte[] in, byte[] key) {
		return encryptAesEcb(in, key);
	}
	
	public static byte[] encryptAesEcb(byte[] in, byte[] key) {
		return aesEncryptWithMode(in, key, "ECB", "NoPadding");
	}
	
	private static byte[] aesEncryptWithMode(byte[] in, byte[] key, String mode, String padding) {
		try {
			Cipher cipher = Cipher.getInstance(String.format("AES/%s/%s", mode, padding));
			// With NoPadding, doFinal throws unless the data length is a multiple of 16 bytes.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(in, "AES"));
			return cipher.doFinal(key);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static byte[][] randomKeys() {
		long ch1_t = random.nextLong();
		long ch1_r = random.nextLong();
		
		long ch2_t = random.nextLong();
		long ch2_r = random.nextLong();
		
		// Each key is two random longs round-tripped through hex and joined. The preallocated rows
		// of out are replaced, so each key's length follows that conversion.
		byte[] ch1 = ByteBlock.concat(HexUtils.fromHex(HexUtils.toHex(ch1_t)),
				HexUtils.fromHex(HexUtils.toHex(ch1_r)));
		
		byte[] ch2 = ByteBlock.concat(HexUtils.fromHex(HexUtils.toHex(ch2_t)),
				HexUtils.fromHex(HexUtils.toHex(ch2_r)));
		
		final byte[][] out = new byte[2][16];
		
		out[0] = ch1;
		out[1] = ch2;
		
		return out;
	}

	public static void fillRandom(byte[] chunk) {
		random.nextBytes(chunk);
	}
	
	private static byte[] aesDecryptWithMode(byte[] in, byte[] key, String mode, String padding) {
		try {
			Cipher cipher = Cipher.getInstance(String.format("AES/%s/%s", mode, padding));
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(in, "AES"));
			return cipher.doFinal(key);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public static byte[] decryptAes(byte[] in, byte[] key) {
		return decryptAesEcb(in, key);
	}
	
	public static byte[] decryptAesEcb(byte[] in, byte[] key) {
		return aesDecryptWithMode(in, key, "ECB", "NoPadding");
	}
	
	public static byte[] encryptDes3(byte[] in, byte[] key) {
		return encryptDesEde(in, key);
	}
	
	public static byte[] encryptDesEde(byte[] in, byte[] key) {
		// Only 16-byte key material is accepted; under NoPadding the data must be a multiple of
		// the 8-byte DES block.
		if (in.length != 16) throw new RuntimeException("3DES key must be 128 bits length");
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(in, "DESede"));
			return cipher.doFinal(key);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public static byte[] decryptDes3(byte[] in, byte[] key) {
		return decryptDesEde(in, key);
	}
	
	public static byte[] decryptDesEde(byte[] in, byte[] key) {
		if (in.length != 16) throw new RuntimeException("3DES key must be 128 bits long");
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(in, "DESede"));
			return cipher.doFinal(key);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
