/*
 * Requests beneficiaries with a GetBeneficiariesExecutor2 loader that takes only the activity, so
 * the executor stores no input and its lifecycle overrides just call the base class. Service
 * errors go to a GetBeneficiariesErrorHandler registered under "errorHandler".
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData;

public class GetBeneficiariesExecutor extends BaseExecutor {



    public interface GetBeneficiariesResultHandler {
    }

    @Override
    protected final void handleResult(Object result) {

        findTarget("resultHanlder", GetBeneficiariesExecutor.GetBeneficiariesResultHandler.class);

    }

    public interface GetBeneficiariesErrorHandler {

        boolean onError();
    }

    @Override
    protected final boolean handleError(SessionData.ServiceException e) {

        GetBeneficiariesExecutor.GetBeneficiariesErrorHandler target = findTarget("errorHandler", GetBeneficiariesExecutor.GetBeneficiariesErrorHandler.class);
        // With no handler registered this yields false; otherwise the handler's onError answer is
        // returned.
        return target != null && target.onError();

    }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {

    // A new loader is built on each call, and id and args are not used.
    return new GetBeneficiariesExecutor2(getActivity());

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    super.onSaveInstanceState(outState);

  }
}
