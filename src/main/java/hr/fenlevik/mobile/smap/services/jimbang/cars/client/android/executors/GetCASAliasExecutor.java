/*
 * Sends a CASAliasRequest through the loader and gives the CASAliasResponse it produces to the
 * handler found under the result key. setRequest stores the request and returns this for chaining.
 * onSaveInstanceState writes the request as a Parcelable under "cASAliasRequest", and onCreate
 * reads it back from the same key when the executor is recreated. On failure the ServiceException
 * is passed to the error handler, and handleError returns that handler's answer.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.CASAliasRequest;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.CASAliasResponse;

public class GetCASAliasExecutor extends BaseExecutor {

    private CASAliasRequest request;


    public interface GetCASAliasResultHandler {

        void onResult(CASAliasResponse result);
    }

    @Override
    protected final void handleResult(Object result) {

         CASAliasResponse data = (CASAliasResponse) result;
         GetCASAliasExecutor.GetCASAliasResultHandler target = findTarget("resultHanlder", GetCASAliasExecutor.GetCASAliasResultHandler.class);
         if(target != null) {

                target.onResult(data);
         }
    }

    public interface GetCASAliasErrorHandler {

        boolean onError(SessionData.ServiceException serviceException);
    }

    @Override
    protected final boolean handleError(SessionData.ServiceException e) {
        GetCASAliasExecutor.GetCASAliasErrorHandler target = findTarget("errorHandler", GetCASAliasExecutor.GetCASAliasErrorHandler.class);
        if(target != null) {

                return target.onError(e);
        }
        // Reports false when no handler is registered.
        return false;

    }

    public final GetCASAliasExecutor setRequest(CASAliasRequest request) {

          this.request = request;
          return  this;
    }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    if(savedInstanceState != null) {

          // This key must match the one used in onSaveInstanceState, or the request comes back
          // null after recreation.
          this.request = (CASAliasRequest) savedInstanceState.getParcelable("cASAliasRequest");
    }
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {

    // The loader takes the field as it is when it is created, so on a fresh instance setRequest
    // has to run first or the loader gets null.
    return new GetCasAliasExecutor(getActivity(), this.request );

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    super.onSaveInstanceState(outState);

          outState.putParcelable("cASAliasRequest", this.request);
  }
}
