/*
 * Unchecked exception that keeps the unrecognised token type number alongside its message.
 */
package hr.telleza.android.token;

public final class TokenException extends RuntimeException {
    private int errorCode;
    
    public TokenException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
