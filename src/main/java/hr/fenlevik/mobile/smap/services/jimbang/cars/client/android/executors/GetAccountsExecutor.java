/*
 * Fetches accounts with no inputs, so onCreate and onSaveInstanceState only call the superclass
 * and there is nothing to save or restore. The loader result is cast to GetAccounts and given to
 * the handler found under the result key. Errors go to the handler under the error key, whose
 * onError decides handleError's return value, but that handler is not given the exception.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;

public class GetAccountsExecutor extends BaseExecutor {



    public interface GetAccountsResultHandler {

        void onResult(GetAccounts result);
    }

    @Override
    protected final void handleResult(Object result) {

         // A null result casts to null and is still passed on, while a result of any other type
         // throws ClassCastException before the handler lookup.
         GetAccounts data = (GetAccounts) result;
         GetAccountsExecutor.GetAccountsResultHandler target = findTarget("resultHanlder", GetAccountsExecutor.GetAccountsResultHandler.class);
         if(target != null) {

                target.onResult(data);
         }
    }

    public interface GetAccountsErrorHandler {

        boolean onError();
    }

    @Override
    protected final boolean handleError(SessionData.ServiceException e) {
        GetAccountsExecutor.GetAccountsErrorHandler target = findTarget("errorHandler", GetAccountsExecutor.GetAccountsErrorHandler.class);
        if(target != null) {

                return target.onError();
        }
        // Reports false when no handler is registered.
        return false;

    }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {

    return new GetAccountsExecutor2(getActivity());

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    super.onSaveInstanceState(outState);

  }
}
