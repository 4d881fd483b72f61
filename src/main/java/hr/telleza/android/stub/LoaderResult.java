/*
 * Immutable outcome of a loader run, holding either a value or a ServiceException.
 */
package hr.telleza.android.stub;

public final class LoaderResult {

    private final SessionData.ServiceException error;
    private final Object value;

    public LoaderResult(Exception error) {
        // Other exceptions are wrapped with their message and kept as the cause; a null error
        // throws NullPointerException.
        this.error = error instanceof SessionData.ServiceException ? (SessionData.ServiceException)error : new SessionData.ServiceException(error.getMessage(), error);
        this.value = null;
    }

    public LoaderResult(Object value) {
        this.value = value;
        this.error = null;
    }

    public final Object getValue() {
        return value;
    }

    public final SessionData.ServiceException getError() {
        return error;
    }

}
