/*
 * Immutable outcome of an activation. ActivationLoader sets either a token with the session id
 * Activator derived and a null error, or only the error with token and id null.
 */
package hr.telleza.android.h.tokenauth;

import hr.telleza.android.token.Token;

public final class TokenResult {
    private final Token token;
    private final String sessionId;
    private final TokenException error;

    public TokenResult(Token token, String sessionId, TokenException error) {
        this.token = token;
        this.sessionId = sessionId;
        this.error = error;
    }

    public final Token getToken() {
        return token;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final TokenException getError() {
        return error;
    }
}
