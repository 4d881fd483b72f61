package hr.telleza.android;

import hr.telleza.android.h.protocol.ClientInfo;
import hr.telleza.android.h.protocol.ProtocolHandler;
import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.stub.SessionData;

/**
 * Only send has an effect: it copies client info into the session data when a target was given.
 * All other steps do nothing.
 */
public final class StubCallbackHandler implements ProtocolHandler {

    ClientInfo target;
    
    public StubCallbackHandler(ClientInfo target) {
        this.target = target;
    }

    @Override
    public void reset() {
    }

    @Override
    public void execute(SessionData sessionData) {
    }

    @Override
    public void send(SessionData sessionData) {
        if (target != null) {
            ClientInfo.ClientInfoField.writeTo(sessionData, target);
        }
    }

    @Override
    public void authenticate(SessionData sessionData) {
    }

    @Override
    public void appendMac(SessionData sessionData, String mac) {
    }

    @Override
    public boolean accepts(LoaderResult loaderResult) {
        // Returns false for every result.
        return false;
    }
}
