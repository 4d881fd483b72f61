/*
 * Fetches the card list with a GetCardsExecutor2 loader built from the activity alone and passes
 * the GetCards result to a GetCardsResultHandler looked up under "resultHanlder". The executor
 * holds no input fields, so its lifecycle overrides only call the base class.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetCards;

public class GetCardsExecutor extends BaseExecutor {



    public interface GetCardsResultHandler {

        void onResult(GetCards result);
    }

    @Override
    protected final void handleResult(Object result) {

         GetCards data = (GetCards) result;
         GetCardsExecutor.GetCardsResultHandler target = findTarget("resultHanlder", GetCardsExecutor.GetCardsResultHandler.class);
         if(target != null) {

                // Skipped when no handler is found, so a result with nobody registered is dropped.
                target.onResult(data);
         }
    }

    public interface GetCardsErrorHandler {
    }

    @Override
    protected final boolean handleError(SessionData.ServiceException e) {
        GetCardsExecutor.GetCardsErrorHandler target = findTarget("errorHandler", GetCardsExecutor.GetCardsErrorHandler.class);

        // Service errors yield false in every case.
        return false;

    }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {

    // Each loader is built the same way; id and args are ignored.
    return new GetCardsExecutor2(getActivity());

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    super.onSaveInstanceState(outState);

  }
}
