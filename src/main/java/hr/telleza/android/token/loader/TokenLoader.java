/*
 * Runs token creation on a background thread through the support-library loader lifecycle. The
 * public constructor opens a session for the changePin operation and fixes the mode at 1.
 * loadInBackground calls TokenCreator once and caches the outcome, success or failure, as a
 * TokenResult. Later start requests deliver that cached result until onReset clears it.
 */
package hr.telleza.android.token.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import hr.telleza.android.stub.ClientProvider;
import hr.telleza.android.token.Token;
import hr.telleza.android.h.tokenauth.TokenException;
import hr.telleza.android.h.tokenauth.TokenOperation;
import hr.telleza.android.h.tokenauth.TokenResult;
import hr.telleza.android.h.tokenauth.TokenSession;
import hr.telleza.android.utils.SecureCharBuffer;

public final class TokenLoader extends AsyncTaskLoader {
    
    private String activationCode;
    
    private TokenSession token;
    
    private int mode;
    
    private SecureCharBuffer firstKey;
    private SecureCharBuffer secondKey;
    
    /**
     * Cached outcome; null means not yet loaded or reset since the last load.
     */
    private TokenResult result;
    
    public TokenLoader(Context context, ClientProvider clientProvider, SecureCharBuffer newKeyOne, SecureCharBuffer newKeyTwo, String activationCode) {
        // The session is opened by the provider under the changePin operation name and passed to
        // the private constructor.
        this(context, (TokenSession) clientProvider.openSession(TokenSession.class, TokenOperation.changePin.toString()), newKeyOne, newKeyTwo, activationCode);
    }
    
    private TokenLoader(Context context, TokenSession session, SecureCharBuffer newKeyOne, SecureCharBuffer newKeyTwo, String activationCode) {
        super(context);
        
        this.token = session;
        // The mode is always 1 for loaders made here, and it is passed unchanged to TokenCreator
        // and the token store.
        this.mode = 1;
        this.firstKey = newKeyOne;
        this.secondKey = newKeyTwo;
        
        this.activationCode = activationCode;
    }
    
    @Override
    protected void onStartLoading() {
        if (result != null) {
            // If we currently have a result available, deliver it immediately.
            deliverResult(result);
        } else {
            // Otherwise start loading.
            forceLoad();
        }
    }
    
    @Override
    protected void onReset() {
        super.onReset();
        // Dropping the cached result makes the next onStartLoading call forceLoad and create the
        // token again.
        result = null;
    }
    
    @Override
    public Object loadInBackground() {
        return loadToken();
    }
    
    private TokenResult loadToken() {
        // Locking on the loader plus the null check means creation runs at most once between
        // resets; a second concurrent call waits and returns the same result.
        synchronized (this) {
            if (result == null) {
                TokenCreator tokenCreator = new TokenCreator();
                
                try {
                    // The activation code must be on the session before createToken, which reads
                    // and stores through this session.
                    token.setSessionId(activationCode);
                    Token newToken = tokenCreator.createToken(getContext(), mode, firstKey, secondKey, token);
                    result = new TokenResult(newToken, null, null);
                } catch (TokenException e) {
                    // Failures become a result with a null token and the exception, so callers
                    // check the result rather than catch.
                    result = new TokenResult(null, null, e);
                }
            }
        }
        return result;
    }
}
