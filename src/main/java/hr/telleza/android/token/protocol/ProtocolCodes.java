package hr.telleza.android.token.protocol;

/**
 * Result codes of the token protocol.
 */
public final class ProtocolCodes {

    /**
     * The code of a successful call.
     */
    public static final int OK_CODE = 0;

    private ProtocolCodes() {
    }
}
