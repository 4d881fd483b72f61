/*
 * Session data extended with the activation steps. Activator calls them in this order:
 * deriveSessionId and setSessionId, getDeviceId and setDeviceId when no id exists, encryptPayload,
 * parseResponse, getCancelSignal and getCryptoConfig, then storeToken with getActivationKey, and
 * commit.
 */
package hr.telleza.android.h.tokenauth;

import hr.telleza.android.token.Token;
import hr.telleza.android.token.TokenFactory;
import hr.telleza.android.h.storage.TokenStore;
import hr.telleza.android.stub.SessionData;

public interface TokenSession extends SessionData {

    void storeToken(String sessionId, Token token);

    byte[] encryptPayload(String serialNumber, String content);

    Object[] parseResponse(byte[] response);

    String getSerialNumber();

    String deriveSessionId(String s);

    void putParameter(String token, String s);

    String hashResponse(byte[] sessionKey);

    void clearState();

    void setSessionId(String sessionId);

    String getActivationKey();

    void setDeviceId(String deviceId);

    String getDeviceId();

    TokenFactory getCryptoConfig();

    TokenStore getCancelSignal();

    public void commit();
}
