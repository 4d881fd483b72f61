/*
 * Runs a parameterless echo request through an EchoExecutor2 loader and routes service errors to
 * an EchoErrorHandler looked up under "errorHandler". It keeps no fields, so its saved-state
 * methods only call the base class and the loader is built from the activity alone.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData;

public class EchoExecutor extends BaseExecutor {



    public interface EchoResultHandler {
    }

    @Override
    protected final void handleResult(Object result) {

        findTarget("resultHanlder", EchoExecutor.EchoResultHandler.class);

    }

    public interface EchoErrorHandler {

        boolean onError();
    }

    @Override
    protected final boolean handleError(SessionData.ServiceException e) {

        EchoExecutor.EchoErrorHandler target = findTarget("errorHandler", EchoExecutor.EchoErrorHandler.class);
        // False when no handler is found; otherwise the handler's onError return value is passed
        // back.
        return target != null && target.onError();

    }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {

    return new EchoExecutor2(getActivity());

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    super.onSaveInstanceState(outState);

  }
}
