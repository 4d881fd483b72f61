/*
 * Checked exception that carries one integer error code; the SDK constructor throws it with code
 * -2 when the licence key is rejected.
 */
package hr.telleza.android.instantpaymentsdk;

public final class ErrorCodeException extends Exception {
    public static final ConstructorMarker marker = new ConstructorMarker((byte) 0);
    private int errorCode;

    public final static class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte b) {
            this();
        }
    }

    public ErrorCodeException(int errorCode) {
        this.errorCode = errorCode;
    }
}
