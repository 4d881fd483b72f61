/*
 * Keeps a random 16-byte seed, encrypted with an Android Keystore key and stored as base64 through
 * DeviceFingerprint under the friendly name. generate makes and encrypts a new seed, and getSeed
 * passes this object as the IdSupplier when autoGenerate is set. getSeed then decodes and decrypts
 * the stored value, and the seed serves as salt for PinDerivation.derive. Subclasses supply the
 * alias, the cipher transformation, the way keys are pulled from a keystore entry and key
 * generation for when no entry exists.
 */
package hr.telleza.android.crypto.pinderivation;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.security.CryptoUtils;
import hr.telleza.android.security.DeviceFingerprint;
import hr.telleza.android.utils.Base642;
import hr.telleza.android.utils.HexUtils;
import hr.telleza.android.utils.SecureCharBuffer;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStore.Entry;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;

@TargetApi(Build.VERSION_CODES.KITKAT)
public abstract class KeyStorePinDerivation extends PinDerivation implements
		DeviceFingerprint.IdSupplier {
	protected final Context context;

	public KeyStorePinDerivation(Context context) {
		this.context = context;
	}

	/**
	 * Decrypts with the private key of the existing entry, or with a newly generated one when the
	 * alias has no entry; any failure, a wrong key included, becomes PinDerivationException.
	 */
	private byte[] decrypt(byte[] encryptedSeed) throws PinDerivationException {
		try {
			if (AppConstants.DEBUG_LOGGING) {
				Log.d(tag, "decryptSeed: " + HexUtils.toHex(encryptedSeed));
			}
			Cipher cipher = Cipher.getInstance(getCipherTransformation());
			Entry entry = getKeyEntry();
			Key key = entry != null ? toDecryptionKey(entry)
					: getGeneratedPrivateKey();
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] seed = cipher.doFinal(encryptedSeed);
			if (AppConstants.DEBUG_LOGGING) {
				Log.d(tag, "decryptedSeed length: " + seed.length);
			}
			return seed;
		} catch (Exception e) {
			throw new PinDerivationException("Error reading seed: ", e);
		}
	}

	/**
	 * Mirrors decrypt, using the public key of the entry or of a newly generated pair.
	 */
	private byte[] encrypt(byte[] seed) throws PinDerivationException {
		try {
			if (AppConstants.DEBUG_LOGGING) {
				Log.d(tag, "encryptSeed length: " + seed.length);
			}
			Cipher cipher = Cipher.getInstance(getCipherTransformation());
			Entry entry = getKeyEntry();
			Key key = entry != null ? toEncryptionKey(entry)
					: getGeneratedPublicKey();
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] encryptedData = cipher.doFinal(seed);
			if (AppConstants.DEBUG_LOGGING) {
				Log.d(tag, "encryptedSeed: " + HexUtils.toHex(encryptedData));
			}
			return encryptedData;
		} catch (Exception e) {
			throw new PinDerivationException("Error writing seed: ", e);
		}
	}

	protected abstract Key toDecryptionKey(Entry entry);

	protected abstract Key toEncryptionKey(Entry entry);

	protected abstract String getKeyAlias();

	protected abstract String getCipherTransformation();

	protected abstract Key getGeneratedPrivateKey()
			throws InvalidAlgorithmParameterException,
			NoSuchAlgorithmException, NoSuchProviderException;

	protected abstract Key getGeneratedPublicKey()
			throws InvalidAlgorithmParameterException,
			NoSuchAlgorithmException, NoSuchProviderException;

	/**
	 * load(null) opens the Android keystore without a stream. A failed lookup is logged and
	 * returns null, as does a missing alias, which sends both ciphers to key generation.
	 */
	private Entry getKeyEntry() throws IOException, KeyStoreException,
			NoSuchAlgorithmException, CertificateException {
		KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
		keyStore.load(null);
		Entry entry = null;
		try {
			entry = keyStore.getEntry(getKeyAlias(), null);
		} catch (Exception e) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("KeyStorePinDerivation", "error in getKeyEntry: ", e);
			}
		}

		return entry;
	}

	@Override
	protected final byte[] getSeed(String friendlyName, boolean autoGenerate)
			throws PinDerivationException {
		// With autoGenerate off, no supplier is passed, so a name with no stored value ends in the
		// exception below.
		String encryptedSeed64 = DeviceFingerprint.getOrCreateId(context,
				friendlyName, autoGenerate ? this : null);
		if (encryptedSeed64 == null) {
			throw new PinDerivationException("Could not find or generate seed!");
		}
		if (AppConstants.DEBUG_LOGGING) {
			Log.d(tag, "encryptedSeed64: " + encryptedSeed64);
		}

		byte[] seed = decrypt(Base642.decode(encryptedSeed64));
		if (AppConstants.DEBUG_LOGGING) {
			Log.d(tag, "seed length: " + seed.length);
		}
		return seed;
	}

	@Override
	public final byte[] derive(int variant, SecureCharBuffer pin,
			String friendlyName, int size) throws PinDerivationException {
		// The alias is put in front of the friendly name, so in the RSA subclass "main" is looked
		// up as "rkamain", which keeps seeds of different key stores apart.
		return super.derive(variant, pin, getKeyAlias() + friendlyName, size);
	}

	@Override
	public final String generate() throws PinDerivationException {
		// The returned string is the base64 of the encrypted seed; the raw 16 bytes never leave
		// this method.
		byte[] newSeed = new byte[16];
		CryptoUtils.fillRandom(newSeed);
		if (AppConstants.DEBUG_LOGGING) {
			Log.d(tag, "new seed length: " + newSeed.length);
		}

		byte[] newEncryptedSeed = encrypt(newSeed);
		if (AppConstants.DEBUG_LOGGING) {
			Log.d(tag, "newEncryptedSeed: " + HexUtils.toHex(newEncryptedSeed));
		}

		return Base642.encode(newEncryptedSeed);
	}
}
