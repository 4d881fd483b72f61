/*
 * Turns the encrypted activation payload into the first check. It decrypts with a key built from
 * the secret and splits the first 32 plain bytes into a 16 byte key and a 16 byte random part. It
 * then derives a 16 byte key from the key source and salt and encrypts that key, followed by the
 * random part, under the first half. Each intermediate array is zero-filled right after use.
 */
package hr.telleza.android.h.tokenauth.activation;

import android.content.Context;
import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.h.protocol.ComponentLocator;
import hr.telleza.android.h.tokenauth.TokenException;
import hr.telleza.android.security.CryptoOperation;
import hr.telleza.android.security.CryptoUtils;
import hr.telleza.android.utils.ByteBlock;
import hr.telleza.android.utils.SecureCharBuffer;

import java.util.Arrays;

/**
 * Decrypts the activation payload with a key derived from the secret and
 * re-encrypts a derived key together with the received random part.
 */
final class Check1Handler {
    private Context context;
    private String salt;
    private String secret;
    private SecureCharBuffer keySource;

    Check1Handler(SecureCharBuffer keySource, Context context,
                  String secret, String salt) {
        this.keySource = keySource;
        this.context = context;
        this.secret = secret;
        this.salt = salt;
    }

    final byte[] computeCheck1(byte[] EC)
            throws TokenException {
        CryptoOperation operation = (CryptoOperation) ComponentLocator.
                findComponent(context, CryptoOperation.class);

        // The crypto operation comes from the application context or the calling context; without
        // one, activation stops with code -1.
        if (operation == null) {
            throw new TokenException(-1,
                    "calling context or application must implement hr.telleza.android.crypto.TokenKeyGenerator");
        }

        byte[] EP2, RD12;
        byte[] RD14;
        byte[] CR11;
        byte[] EP1;
        try {
            // The algorithm is chosen by the build constant, not by the token level: level 1 uses
            // the AES pair of calls, and any other value uses the triple DES pair.
            if (AppConstants.DEFAULT_LEVEL == 1) {
                EP1 = CryptoUtils.sha1Prefix(secret);
                EC = CryptoUtils.decryptAes(EP1, EC);
                Arrays.fill(EP1, (byte) 0);

                // Bytes 0 to 15 become the encryption key and bytes 16 to 31 the random part;
                // anything past byte 31 is ignored.
                RD14 = ByteBlock.copyRange(EC, 0, 16);
                RD12 = ByteBlock.copyRange(EC, 16, 16);
                Arrays.fill(EC, (byte) 0);

                // derive a 16 byte key (variant 2)
                EP2 = operation.execute(CryptoOperation.Variant.VARIANT_2, keySource,
                        salt, 16);

                // With a 16 byte derived key this gives 32 bytes: the derived key first, the
                // random part second.
                CR11 = ByteBlock.concat(EP2, RD12);
                Arrays.fill(EP2, (byte) 0);
                Arrays.fill(RD12, (byte) 0);
                EC = CryptoUtils.encrypt(RD14, CR11);
                Arrays.fill(CR11, (byte) 0);
                Arrays.fill(RD14, (byte) 0);
            } else {
                EP1 = CryptoUtils.sha1Key(secret);
                EC = CryptoUtils.decryptDes3(EP1, EC);
                Arrays.fill(EP1, (byte) 0);

                RD14 = ByteBlock.copyRange(EC, 0, 16);
                RD12 = ByteBlock.copyRange(EC, 16, 16);
                Arrays.fill(EC, (byte) 0);

                // derive a 16 byte key (variant 2)
                EP2 = operation.execute(CryptoOperation.Variant.VARIANT_2, keySource,
                        salt, 16);
                CR11 = ByteBlock.concat(EP2, RD12);
                Arrays.fill(EP2, (byte) 0);
                Arrays.fill(RD12, (byte) 0);
                EC = CryptoUtils.encryptDes3(RD14, CR11);
                Arrays.fill(CR11, (byte)0);
                Arrays.fill(RD14, (byte)0);
            }
        } catch (Exception ex) {
            if (AppConstants.DEBUG_LOGGING) {
                Log.e("Check1Handle", "check1 error", ex);
            }
            // Any failure, including a short or undecryptable payload, becomes code 1005 with no
            // message; details are logged only when debug logging is on.
            throw new TokenException(1005, null);
        }
        return EC;
    }
}
