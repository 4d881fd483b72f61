/*
 * Executes or sends session requests and, through accepts, decides whether loads repeat.
 */
package hr.telleza.android.stub;

public interface RequestExecutor extends ResultPredicate {

    void execute(SessionData session) throws SessionData.ServiceException;

    void send(SessionData session);

}
