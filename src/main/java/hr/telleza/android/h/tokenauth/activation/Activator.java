/*
 * Drives one token activation through the session. It records client info, derives and sets a
 * session id, and ensures a device id. It then builds the first check with Check1Handler, parses
 * the reply, turns it into a saved token with Check2Handler, and stores and commits it on the
 * session. A cancel flag set from another thread is checked between steps and aborts with code -1.
 */
package hr.telleza.android.h.tokenauth.activation;

import android.content.Context;

import hr.telleza.android.token.Token;
import hr.telleza.android.h.protocol.ClientInfo;
import hr.telleza.android.h.protocol.ComponentLocator;
import hr.telleza.android.h.storage.TokenStore;
import hr.telleza.android.h.tokenauth.TokenException;
import hr.telleza.android.h.tokenauth.TokenSession;
import hr.telleza.android.security.CryptoUtils;
import hr.telleza.android.utils.SecureCharBuffer;

import java.util.UUID;

/**
 * Runs the token activation steps on the given session and stores the
 * resulting token. Can be canceled between the steps.
 */
public final class Activator {
    private int mode = 0;
    private boolean canceled = false;
    private TokenStore cancelListener;

    public final ActivationResult activate(Context context, TokenSession session,
                                           int mode, String deviceKey, SecureCharBuffer keySource,
                                           String challenge, String pin) throws TokenException {
        this.mode = mode;
        ClientInfo
                info = (ClientInfo) ComponentLocator.findComponent(context, ClientInfo.class);

        if (info != null) {
            ClientInfo.ClientInfoField.writeTo(session, info);
        }

        throwIfCanceled();
        // The device key needs at least 8 characters. For example, "ABCDEFGH1234" gives "ABCDEFGH"
        // for the session id here and "1234" as the secret for Check1Handler below.
        String key = deviceKey.substring(0, 8);
        String sessionId = session.deriveSessionId(key);
        session.setSessionId(sessionId);

        throwIfCanceled();
        if (session.getDeviceId() == null) {
            // A device id is generated only when the session has none, by hashing the first
            // freshly generated random key.
            session.setDeviceId(session.hashResponse(CryptoUtils.randomKeys()[0]));
        }

        throwIfCanceled();
        // This random id is the salt for Check1Handler. It is also passed as Check2Handler's
        // sessionId, the value its challenge key is derived from.
        String requestId = UUID.randomUUID().toString();
        byte[] encryptedData = session.encryptPayload(challenge, pin);

        // create specialized handler for request Check1
        Check1Handler check1 = new Check1Handler(keySource, context,
                deviceKey.substring(8), requestId);
        byte[] challengeBlob = check1.computeCheck1(encryptedData);

        throwIfCanceled();
        Object[] responseData = session.parseResponse(challengeBlob);

        // cancelListener stays null until here, so a cancel caught at an earlier step throws
        // without deleting anything.
        cancelListener = session.getCancelSignal();
        Check2Handler check2 = new Check2Handler(keySource, context, session.getCryptoConfig(),
                mode, cancelListener, requestId);


        Token result = check2.verifyResponse(responseData);

        throwIfCanceled();

        try {
            // lets the compiler accept the TokenException handler below
            if (false) {
                throw (TokenException) null;
            }
            session.storeToken(session.getActivationKey(), result);
            session.commit();
        } catch (TokenException ex) {
            // Check2Handler has already saved the token under this mode, so a failed store or
            // commit deletes it before rethrowing. Other exceptions are wrapped with code 1011.
            cancelListener.delete(this.mode);
            throw ex;
        } catch (Exception ex) {
            cancelListener.delete(this.mode);
            throw new TokenException(1011, ex.toString());
        }

        try {
            cancelListener.save(result, this.mode, false);
        } catch (Exception ex) {
            throw new TokenException(1011, ex.toString());
        }

        throwIfCanceled();
        // The constructor takes the key first, so the session id lands in activationKey, which
        // ActivationLoader reports as the result's session id.
        return new ActivationResult(sessionId, result);
    }

    private void throwIfCanceled() throws TokenException {
        synchronized (this) {
            if (canceled) {
                if (cancelListener != null) {
                    cancelListener.delete(this.mode);
                }
                throw new TokenException(-1, "Canceled");
            }
        }
    }

    public final void cancel() {
        synchronized (this) {
            canceled = true;
        }
    }

    public static final class ActivationResult {
        final Token token;
        final String activationKey;

        ActivationResult(String activationKey, Token token) {
            this.activationKey = activationKey;
            this.token = token;
        }
    }
}
