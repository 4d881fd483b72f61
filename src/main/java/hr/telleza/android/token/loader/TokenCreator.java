/*
 * Creates a token for a session and saves it. It finds the crypto and client-info components, then
 * loads the stored token and unlocks it with the first key. If the session has no device id, it
 * derives one and records a one-time code. It then hands the token to the session, locks it with
 * the second key, saves it twice and unlocks it again so the caller gets a usable token.
 * TokenException passes through unchanged, and any other exception becomes a TokenException with
 * code 1010.
 */
package hr.telleza.android.token.loader;

import android.content.Context;

import hr.telleza.android.security.CryptoOperation;
import hr.telleza.android.security.CryptoUtils;
import hr.telleza.android.token.Token;
import hr.telleza.android.h.tokenauth.TokenException;
import hr.telleza.android.h.tokenauth.TokenSession;
import hr.telleza.android.h.protocol.ClientInfo;
import hr.telleza.android.h.protocol.ComponentLocator;
import hr.telleza.android.h.protocol.TokenAuthProtocolHandler.ProtocolField;
import hr.telleza.android.h.storage.TokenStore;
import hr.telleza.android.utils.SecureCharBuffer;

final class TokenCreator {
    
    static Token createToken(Context context, int mode, SecureCharBuffer firstKey, SecureCharBuffer secondKey, TokenSession token) throws TokenException {
        Token encodedToken = null;
        
        try {
            // lets the compiler accept the TokenException handler below
            if (false) {
                throw (TokenException) null;
            }
            // The store returned here is used for the load and for both saves below.
            TokenStore tokenStore = token.getCancelSignal();
            
            /**
             * Find crypto operations and client info
             * */
            CryptoOperation cryptoOperation = (CryptoOperation) ComponentLocator.findComponent(context, CryptoOperation.class);
            ClientInfo clientInfo = (ClientInfo) ComponentLocator.findComponent(context, ClientInfo.class);
            
            // Client info is copied into the session only when a component was found; a null
            // lookup is skipped.
            if (clientInfo != null) {
                ClientInfo.ClientInfoField.writeTo(token, clientInfo);
            }
            
            /**
             * Load token
             * */
            encodedToken = tokenStore.load(mode, token.getCryptoConfig());
            // The token must be unlocked with the first key before generateCode or storeToken
            // below can use it.
            encodedToken.unlock(firstKey, cryptoOperation);
            
            // A session without a device id gets one: the first of a fresh set of random keys is
            // hashed into the id, and the current one-time code is sent along as the otp
            // parameter.
            if (token.getDeviceId() == null) {
                byte[] secret = CryptoUtils.randomKeys()[0];
                SecureCharBuffer otp = encodedToken.generateCode();
                token.putParameter(ProtocolField.otp.name(), new String(otp.getChars()));
                token.setDeviceId(token.hashResponse(secret));
            }
            
            // The token is handed to the session under the session's serial number while it is
            // still unlocked with the first key.
            token.storeToken(token.getSerialNumber(), encodedToken);
            
            token.clearState();
            
            /**
             * Save token
             * */
            encodedToken.lock(secondKey, cryptoOperation);
            tokenStore.save(encodedToken, mode, true);
            tokenStore.save(encodedToken, mode, false);
            encodedToken.unlock(secondKey, cryptoOperation);
            
            return encodedToken;
        } catch (TokenException e) {
            throw e;
        } catch (Exception e) {
            throw new TokenException(1010, e.toString());
        }
    }
}
