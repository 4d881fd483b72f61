/*
 * Sends a card limit change through a loader. setParameters stores a card id, a limit type and an
 * amount, and onCreateLoader passes all three with the activity to SetCardLimitExecutor2. The
 * result or error is handed to targets found under "resultHanlder" and "errorHandler".
 * onSaveInstanceState keeps the three fields across a restart and onCreate restores them under
 * matching keys. The result object itself is not read, so success only triggers onResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;

public class SetCardLimitExecutor extends BaseExecutor
{

    /**
     * Fills all three fields in one call and returns this for chaining; any of them may be null,
     * including amount, since it is a boxed Long.
     */
    public final SetCardLimitExecutor setParameters(String cardId, String limitType, Long amount)
    {
        this.cardId = cardId;
        this.limitType = limitType;
        this.amount = amount;
        return this;
    }

    @Override
    protected final void handleResult(Object result)
    {
        // A null target is skipped, and success then has no visible effect.
        ResultHandler resultHandler = findTarget("resultHanlder", ResultHandler.class);
        if (resultHandler != null)
        {
            resultHandler.onResult();
        }
    }

    @Override
    protected final boolean handleError(ServiceException serviceException)
    {
        // The handler's own boolean is returned; without a handler this method returns false.
        ErrorHandler errorHandler = findTarget("errorHandler", ErrorHandler.class);
        if (errorHandler != null)
        {
            return errorHandler.handleError(serviceException);
        }

        return false;
    }

    private String cardId;
    private String limitType;
    private Long amount;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            cardId = savedInstanceState.getString("cardId");
            limitType = savedInstanceState.getString("limitType");
            // The amount was written with putSerializable, so it is read back through getNumberArg
            // and cast to Long to match.
            amount = (Long) getNumberArg(savedInstanceState, "amount");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        return new SetCardLimitExecutor2(getActivity(), cardId, limitType, amount);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("cardId", cardId);
        outState.putString("limitType", limitType);
        outState.putSerializable("amount", amount);
    }

    public interface ResultHandler
    {
        void onResult();
    }

    public interface ErrorHandler
    {
        boolean handleError(ServiceException exception);
    }
}
