package hr.telleza.android.crypto.cipher;

import java.util.Arrays;

import hr.telleza.android.crypto.api.ByteCipher;

/**
 * This is not a crypter at all. It returns copies of the input without
 * encrypting the data.
 */
public final class PassThroughCrypter implements ByteCipher {

    /**
     * Single shared instance; the class holds no state.
     */
    private static final PassThroughCrypter instance = new PassThroughCrypter();

    private PassThroughCrypter() {
    }

    public static PassThroughCrypter getInstance() {
        return instance;
    }

    @Override
    public final void close() {
    }

    @Override
    public final byte[] encrypt(final byte[] payload,
                                final byte[] aesKey) {
        // aesKey is ignored. A copy is returned so the caller can wipe or change it without
        // touching the input. A null payload throws NullPointerException.
        return Arrays.copyOf(payload, payload.length);
    }

    @Override
    public final byte[] decrypt(final byte[] payload,
                                final byte[] aesKey) {
        return Arrays.copyOf(payload, payload.length);
    }
}
