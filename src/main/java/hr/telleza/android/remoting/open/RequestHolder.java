/*
 * Holds a session Token for a request; clearSession drops that reference by setting it to null.
 */
package hr.telleza.android.remoting.open;

import hr.telleza.android.token.Token;

public final class RequestHolder {

    private Token session = null;
    private String lastRequestKey = null;
    private long createdAt = 0;

    public RequestHolder(Token session) {
        super();
        this.session = session;
    }

    public final void clearSession() {
        session = null;
    }
}
