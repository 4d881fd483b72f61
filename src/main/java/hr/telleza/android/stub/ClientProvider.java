package hr.telleza.android.stub;

/**
 * Supplies sessions and the request executor that ExecutorLoader.obtainSession looks up from its
 * context.
 */
public interface ClientProvider {

    SessionData openSession(Class sessionClass, String preferredSessionArgKey);

    RequestExecutor getRequestExecutor();

}
