/*
 * Adapts a CryptoOperation for Token.unlock. It ignores the level and salt it is given, always
 * derives with VARIANT_3, and salts with the owner's sessionId, read at call time.
 */
package hr.telleza.android.h.tokenauth.activation;

import hr.telleza.android.security.CryptoOperation;
import hr.telleza.android.utils.SecureCharBuffer;

final class ChallengeKeyGenerator implements CryptoOperation {
    final Check2Handler owner;
    final CryptoOperation delegate;

    ChallengeKeyGenerator(Check2Handler owner, CryptoOperation delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final byte[] execute(int level,
                                SecureCharBuffer keySource, String salt, int keyLength) {
        return this.delegate.execute(CryptoOperation.Variant.VARIANT_3,
                keySource, owner.sessionId, keyLength);
    }

}
