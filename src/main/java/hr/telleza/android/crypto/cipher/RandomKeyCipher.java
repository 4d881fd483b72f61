/*
 * Supplies AesCipher with a freshly generated password, salt and IV, so each instance derives its
 * own key and IV during construction and keeps nothing from which they could be rebuilt.
 */
package hr.telleza.android.crypto.cipher;

import android.util.Base64;

import hr.telleza.android.crypto.exception.TokenException;
import hr.telleza.android.crypto.util.EncryptedBytes;

/**
 * AES/CBC/NoPadding 128 bit random key cipher
 */
public final class RandomKeyCipher extends AesCipher {

    /**
     * The implicit super call seeds the shared random field before initCiphers calls the three
     * overrides below, so they never see it unset.
     */
    public RandomKeyCipher() throws TokenException {
    }

    @Override
    public final char[] password() {
        final byte[] salt = new byte[256];
        try {
            random.nextBytes(salt);
            return Base64.encodeToString(salt, Base64.DEFAULT).toCharArray();
        } catch (Exception e) {
            return null;
        } finally {
            EncryptedBytes.wipe(salt);
        }
    }

    @Override
    public final byte[] salt() {
        return random.generateSeed(16);
    }

    @Override
    public final byte[] iv() {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        return iv;
    }
}
