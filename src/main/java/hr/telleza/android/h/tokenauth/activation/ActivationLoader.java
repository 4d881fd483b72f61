/*
 * Runs one token activation on the loader's background thread and caches its TokenResult, so later
 * starts redeliver it without repeating the work until the loader is reset. Errors from Activator
 * become a result instead of escaping, and canceling the loader forwards the cancel to the
 * Activator in flight.
 */
package hr.telleza.android.h.tokenauth.activation;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import hr.telleza.android.h.protocol.ProtocolMarker;
import hr.telleza.android.h.tokenauth.TokenException;
import hr.telleza.android.h.tokenauth.TokenOperation;
import hr.telleza.android.h.tokenauth.TokenResult;
import hr.telleza.android.h.tokenauth.TokenSession;
import hr.telleza.android.stub.ClientProvider;
import hr.telleza.android.utils.SecureCharBuffer;

public final class ActivationLoader extends AsyncTaskLoader {
    private Activator activator;
    private TokenResult result;
    private TokenSession tokenSession;

    private int mode;
    private SecureCharBuffer keySource;
    private String challenge;
    private String pin;
    private ProtocolMarker clientInfo;
    private String deviceKey;

    public ActivationLoader(Context context, ClientProvider factory,
                            String deviceKey, SecureCharBuffer keySource) {
        // The session is opened under the name "activateToken" and cast to TokenSession, so the
        // provider must return that type for this name.
        this(context, (TokenSession) factory.openSession(
                TokenSession.class, TokenOperation.activateToken.toString()),
                deviceKey, keySource);
    }

    private ActivationLoader(Context context, TokenSession tokenSession,
                             String deviceKey, SecureCharBuffer keySource) {
        super(context);
        this.tokenSession = tokenSession;
        // Mode 1 reaches Activator, which passes it to Check2Handler as the token level and to the
        // store's save and delete calls.
        this.mode = 1;
        this.deviceKey = deviceKey;
        this.keySource = keySource;
        this.challenge = null;
        this.pin = null;
        this.clientInfo = null;
    }

    private TokenResult activate() {
        TokenResult result;
        // Holding the lock across the whole activation means a second caller waits and then gets
        // the cached result instead of starting another activation.
        synchronized (this) {
            if (this.result == null) {
                activator = new Activator();
                try {
                    Activator.ActivationResult newToken
                            = activator.activate(getContext(), tokenSession, mode, deviceKey,
                            keySource, challenge, pin);
                    this.result = result = new TokenResult(
                            newToken.token, newToken.activationKey, null);
                } catch (TokenException ex) {
                    this.result = result = new TokenResult(
                            null, null, ex);
                }
            } else {
                result = this.result;
            }
        }
        return result;
    }

    @Override
    public Object loadInBackground() {
        return activate();
    }

    @Override
    public void onCanceled(Object result) {
        super.onCanceled(this.result);
        if (activator != null) {
            activator.cancel();
        }
    }

    @Override
    protected void onReset() {
        this.result = null;
        super.onReset();
    }

    @Override
    protected void onStartLoading() {
        // The first start forces a background load; once a result exists, each start delivers it
        // straight away.
        if (this.result == null) {
            forceLoad();
        } else {
            deliverResult(this.result);
        }
    }
}
