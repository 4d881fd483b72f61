/*
 * Protects and restores the slot secrets of an OATH token with AES instead of the parent's DES-EDE
 * scheme, and keeps everything else from OathToken. importKeys pads and encrypts each slot secret
 * in place, and updateKeys reverses it, trimming back to each slot's recorded dataLength. Both
 * zero the key array passed in, so a caller cannot reuse it afterwards.
 */
package hr.telleza.android.oath;

import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.security.CryptoUtils;
import hr.telleza.android.utils.ByteBlock;

import java.io.IOException;
import java.io.ObjectInput;
import java.util.Arrays;

/**
 * AESOath token.
 */
public final class AesOathToken extends OathToken {
    // Constructors
    public AesOathToken(ObjectInput input) throws IOException, ClassNotFoundException {
        // Reads the fixed data (serial number and slots) through the parent's stream constructor.
        super(input);
    }

    @Override
    protected final boolean importKeys(byte[] key) {
        for (int t = 0; t < slots.size(); t++) {
            OathSlot slot = (OathSlot) slots.elementAt(t);

            if (AppConstants.DEBUG_LOGGING) {
                Log.d("OATHTOKEN_AES", "secret " + t + " before encrypt");
            }
            // The plaintext length is recorded only once, before the first padding, so updateKeys
            // can later cut the decrypted bytes back to it; a slot that already has a length keeps
            // it.
            if (slot.getDataLength() <= 0) {
                slot.setDataLength(slot.getSecret().length);
            }

            byte[] padded = CryptoUtils.padWithRandom(slot.getSecret());
            // The plaintext array is zeroed before the ciphertext replaces it in the slot.
            Arrays.fill(slot.getSecret(), (byte) 0);

            if (AppConstants.DEBUG_LOGGING) {
                Log.d("OATHTOKEN_AES", "secret " + t + " before encrypt after padding");
            }
            byte[] secret = CryptoUtils.encryptAesEcb(key, padded);
            Arrays.fill(padded, (byte) 0);
            slot.setSecret(secret);

            if (AppConstants.DEBUG_LOGGING) {
                Log.d("OATHTOKEN_AES", "secret " + t + " after encrypt");
            }
        }
        Arrays.fill(key, (byte) 0);
        return true;
    }

    @Override
    protected final boolean updateKeys(byte[] key) {
        for (int t = 0; t < slots.size(); t++) {
            OathSlot slot = (OathSlot) slots.elementAt(t);
            if (AppConstants.DEBUG_LOGGING) {
                Log.d("OATHTOKEN_AES", "secret " + t + " before decrypt");
            }
            byte[] secret = CryptoUtils.decryptAes(key, slot.getSecret());
            if (AppConstants.DEBUG_LOGGING) {
                Log.d("OATHTOKEN_AES", "secret " + t + " after decrypt before trim");
            }
            // A dataLength of zero or less means no length was recorded, so the whole decrypted
            // block, padding included, becomes the secret.
            if (slot.getDataLength() > 0) {
                byte[] newSecret = ByteBlock.copyRange(secret, 0, slot.getDataLength());
                Arrays.fill(secret, (byte) 0);
                secret = newSecret;
            }
            Arrays.fill(slot.getSecret(), (byte) 0);
            slot.setSecret(secret);
            if (AppConstants.DEBUG_LOGGING) {
                Log.d("OATHTOKEN_AES", "secret " + t + " after decrypt");
            }
        }
        Arrays.fill(key, (byte) 0);
        return true;
    }

}
