/*
 * Sets up a saving through a loader from five parameters. setParams stores type id, interest rate,
 * amount, period and account id, and onCreateLoader passes all five with the activity to
 * SetSavingExecutor2. onSaveInstanceState saves each parameter under its own key and onCreate
 * restores it: the numbers as Serializable, the amount as a Parcelable Value and the account as a
 * string. Errors go to a target under "errorHandler" whose no-argument handleError gives the
 * return value, or false without one.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Value;

public class SetSavingExecutor extends BaseExecutor
{
    @Override
    protected final void handleResult(Object result)
    {
        findTarget("resultHanlder", ResultHandler.class);
    }

    @Override
    protected final boolean handleError(ServiceException serviceException)
    {
        ErrorHandler errorHandler = findTarget("errorHandler", ErrorHandler.class);
        if (errorHandler != null)
        {
            return errorHandler.handleError();
        }

        return false;
    }

    private Long typeId;
    private Float interestRate;
    private Value amount;
    private Long period;
    private String accountId;

    /**
     * Overwrites all five fields in one call and returns this; any argument may be null, since all
     * are object types.
     */
    public final SetSavingExecutor setParams(Long typeId, Float interestRate, Value amount, Long period, String accountId)
    {
        this.typeId = typeId;
        this.interestRate = interestRate;
        this.amount = amount;
        this.period = period;
        this.accountId = accountId;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Each key must match onSaveInstanceState, and getNumberArg's result is cast to the
            // type that was saved: Long for typeId and period, Float for interestRate.
            typeId = (Long) getNumberArg(savedInstanceState, "typeId");
            interestRate = (Float) getNumberArg(savedInstanceState, "interestRate");
            amount = (Value) savedInstanceState.getParcelable("amount");
            period = (Long) getNumberArg(savedInstanceState, "period");
            accountId = savedInstanceState.getString("accountId");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        return new SetSavingExecutor2(getActivity(), typeId, interestRate, amount, period, accountId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("typeId", typeId);
        outState.putSerializable("interestRate", interestRate);
        outState.putParcelable("amount", amount);
        outState.putSerializable("period", period);
        outState.putString("accountId", accountId);
    }

    public interface ResultHandler
    {
    }

    public interface ErrorHandler
    {
        boolean handleError();
    }
}
