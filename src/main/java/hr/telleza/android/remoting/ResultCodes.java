/*
 * Decides whether a remoting result code counts as success.
 */
package hr.telleza.android.remoting;

public final class ResultCodes {

    public static final int OK_CODE = hr.telleza.android.token.protocol.ProtocolCodes.OK_CODE;

    public final static boolean isOkCode(int code) {
        // Code 113 is accepted as success alongside OK_CODE.
        return code == OK_CODE || code == 113;
    }

}
