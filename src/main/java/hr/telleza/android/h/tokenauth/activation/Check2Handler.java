/*
 * Turns the parsed activation response into a usable token. It deserializes the token and unlocks
 * it with a challenge key derived from sessionId. It then re-locks the token with the context's
 * crypto operation, saves it to the store twice, and unlocks it again for the caller.
 */
package hr.telleza.android.h.tokenauth.activation;

import android.content.Context;
import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.token.Token;
import hr.telleza.android.token.TokenFactory;
import hr.telleza.android.h.protocol.ComponentLocator;
import hr.telleza.android.h.storage.TokenStore;
import hr.telleza.android.h.tokenauth.TokenException;
import hr.telleza.android.security.CryptoOperation;
import hr.telleza.android.utils.SecureCharBuffer;

final class Check2Handler {
    private Context context;
    private int level;
    private TokenStore listener;
    private TokenFactory requestFactory;
    private SecureCharBuffer keySource;

    /**
     * Package-visible so ChallengeKeyGenerator can read it when unlock asks for a key.
     */
    String sessionId;

    /**
     * Creates check2 handler.
     *
     * @param keySource      key source used to lock and unlock the token
     * @param context        calling context
     * @param requestFactory token factory, the default one is used when null
     * @param level          level of token
     * @param listener       store the token is saved to
     * @param sessionId      value used for deriving the challenge key
     */
    Check2Handler(SecureCharBuffer keySource, Context context,
                  TokenFactory requestFactory, int level, TokenStore listener,
                  String sessionId) {
        this.keySource = keySource;
        this.context = context;
        this.requestFactory = requestFactory == null ?
                new TokenFactory.DefaultTokenFactory() : requestFactory;
        this.level = level;
        this.listener = listener;
        this.sessionId = sessionId;
    }

    final Token verifyResponse(Object[] message) throws TokenException {
        Token result;
        // Looked up once and used both inside ChallengeKeyGenerator and for the later lock and
        // unlock.
        CryptoOperation fallbackOperation = (CryptoOperation)
                ComponentLocator.findComponent(context, CryptoOperation.class);

        try {
            result = requestFactory.deserialize(message);
            if (AppConstants.DEBUG_LOGGING) {
                Log.d("Check2Handle", result.toString());
            }
            result.unlock(keySource, new ChallengeKeyGenerator(
                    this, fallbackOperation));
        } catch (Exception ex) {
            if (AppConstants.DEBUG_LOGGING) {
                Log.e("Check2Handle", ex.getMessage(), ex);
            }
            // Deserialization or first-unlock failures map to code 1005, the same code
            // Check1Handler uses.
            throw new TokenException(1005, ex.getMessage());
        }

        try {
            // The store receives the token locked under the context's operation, saved first with
            // flag true and then with false. Unlocking afterwards returns it to the caller in the
            // unlocked state.
            result.lock(keySource, fallbackOperation);
            listener.save(result, level, true);
            listener.save(result, level, false);
            result.unlock(keySource, fallbackOperation);
        } catch (Exception ex) {
            if (AppConstants.DEBUG_LOGGING) {
                Log.e("Check2Handle", ex.getMessage(), ex);
            }
            // Lock or store failures map to 1011, the same code Activator uses for storage errors.
            throw new TokenException(1011, ex.getMessage());
        }
        return result;
    }
}
