/*
 * Named key-value store for session state, plus the checked ServiceException used for loader and
 * request errors.
 */
package hr.telleza.android.stub;

public interface SessionData {

    Object get(String name);

    void put(String name, Object value);

    public final class ServiceException extends Exception {

        /**
         * Stays 1000 for the message-only constructors, and getCode also maps a null code passed
         * in to 1000.
         */
        private Integer code = 1000;

        /**
         * Kept separately so getMessage returns exactly the message given, even when it is null.
         */
        private String message;

        public ServiceException(Integer code, String message) {
            super(message);
            this.code = code;
            this.message = message;
        }

        public ServiceException(String message) {
            super(message);
            this.message = message;
        }

        public ServiceException(String message, Throwable cause) {
            super(message, cause);
            this.message = message;
        }

        public final Integer getCode() {
            return code != null ? code : 1000;
        }

        @Override
        public final String getMessage() {
            return message;
        }
    }

}
