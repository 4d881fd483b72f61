package hr.telleza.android;

/**
 * Argument keys under which a screen stores the fragment tag of the handler that an executor's
 * findTarget looks up first for its result and for its error.
 */
public final class CustomBaseExecutor {

    private CustomBaseExecutor() {
    }

    /**
     * Same spelling as the key the executors pass to findTarget for their result handler.
     */
    public static String getResultHandlerKey() {
        return "resultHanlder";
    }

    public static String getErrorHandlerKey() {
        return "errorHandler";
    }
}
