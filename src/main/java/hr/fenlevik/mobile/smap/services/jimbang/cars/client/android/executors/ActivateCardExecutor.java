/*
 * Carries a card id, a date and an activation code from setParams into the loader built by
 * onCreateLoader, and keeps them across recreation by writing them to the instance Bundle and
 * reading them back. Results and errors are routed by looking up a target by a key string and an
 * interface type. handleError reports true only when an error handler is found and its onError
 * returns true; the exception itself is not passed to it.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData;

import java.util.Calendar;

/**
 * Holds the card activation arguments from setParams and passes them to an ActivateCardTask
 * loader. The three fields survive recreation through the saved-instance Bundle.
 */
public class ActivateCardExecutor extends BaseExecutor {

    private String cardId;
    private Calendar date;
    private String activationCode;

    /**
     * Stores the arguments without checks and returns this so the call can be chained. On a fresh
     * instance it has to run before onCreateLoader, or the task is built with null fields.
     */
    public final ActivateCardExecutor setParams(String cardId, Calendar date, String activationCode) {

          this.cardId = cardId;
          this.date = date;
          this.activationCode = activationCode;

          return  this;
    }

    public interface ActivateCardResultHandler {
    }

    @Override
    protected final void handleResult(Object result) {

        findTarget("resultHanlder", ActivateCardExecutor.ActivateCardResultHandler.class);

    }

    public interface ActivateCardErrorHandler {

        boolean onError();
    }

    @Override
    protected final boolean handleError(SessionData.ServiceException e) {

        ActivateCardExecutor.ActivateCardErrorHandler target = findTarget("errorHandler", ActivateCardExecutor.ActivateCardErrorHandler.class);
        // The && short-circuit means a missing handler yields false and onError is never called on
        // a null target.
        return target != null && target.onError();

    }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // Fields are restored only when the executor is recreated. On first creation they keep
    // what setParams gave them.
    if(savedInstanceState != null) {

          this.cardId = savedInstanceState.getString("cardId");
          this.date = (Calendar) savedInstanceState.getSerializable("date");
          this.activationCode = savedInstanceState.getString("activationCode");
    }
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {

    // The id and args passed in are not used; the task takes its inputs only from the fields as
    // they are at this moment.
    return new ActivateCardTask(getActivity(), this.cardId, this.date, this.activationCode );

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    super.onSaveInstanceState(outState);

          outState.putString("cardId", this.cardId);
          outState.putSerializable("date", this.date);
          outState.putString("activationCode", this.activationCode);
  }
}
