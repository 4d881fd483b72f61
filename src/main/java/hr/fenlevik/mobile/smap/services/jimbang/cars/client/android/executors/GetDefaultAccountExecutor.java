/*
 * Fetches the default account with a GetDefaultAccountExecutor2 loader and passes the
 * GetDefaultAccountResult to a handler under "resultHanlder". A service error is handed, with its
 * exception, to a GetDefaultAccountErrorHandler under "errorHandler", whose answer becomes the
 * return value. No input state is kept, so the saved-state overrides only call the base class.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetDefaultAccountResult;

public class GetDefaultAccountExecutor extends BaseExecutor {



    public interface GetDefaultAccountResultHandler {

        void onResult(GetDefaultAccountResult result);
    }

    @Override
    protected final void handleResult(Object result) {

         // A result of another type throws ClassCastException here, before the handler is looked
         // up.
         GetDefaultAccountResult data = (GetDefaultAccountResult) result;
         GetDefaultAccountExecutor.GetDefaultAccountResultHandler target = findTarget("resultHanlder", GetDefaultAccountExecutor.GetDefaultAccountResultHandler.class);
         if(target != null) {

                target.onResult(data);
         }
    }

    public interface GetDefaultAccountErrorHandler {

        boolean onError(SessionData.ServiceException e);
    }

    @Override
    protected final boolean handleError(SessionData.ServiceException e) {

        GetDefaultAccountExecutor.GetDefaultAccountErrorHandler target = findTarget("errorHandler", GetDefaultAccountExecutor.GetDefaultAccountErrorHandler.class);
        // With no handler the return is false, and this method passes the exception nowhere else.
        return target != null && target.onError(e);

    }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {

    return new GetDefaultAccountExecutor2(getActivity());

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    super.onSaveInstanceState(outState);

  }
}
