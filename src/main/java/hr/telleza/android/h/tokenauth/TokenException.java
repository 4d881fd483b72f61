/*
 * Checked error carrying a numeric code. The message-only constructor uses 1000, and toString
 * appends the code and message, so code 1005 with a null message gives
 * "hr.telleza.android.h.tokenauth.TokenException (1005) null".
 */
package hr.telleza.android.h.tokenauth;

public final class TokenException extends Exception {
    private int code;
    private String message;

    public TokenException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public TokenException(String message) {
        this(1000, message);
    }

    public final int getCode() {
        return code;
    }

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final String toString() {
        return super.toString() + " (" + code + ") " + message;
    }
}
