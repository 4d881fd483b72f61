/*
 * Loads one card by id with a GetCardExecutor2 loader and delivers a GetCards result to a
 * GetCardResultHandler registered under "resultHanlder". The card id is set with setCardId before
 * the loader is created, saved under "cardId" in onSaveInstanceState, and read back in onCreate
 * when a saved bundle is present.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetCards;

public class GetCardExecutor extends BaseExecutor {

    private String cardId;


    public interface GetCardResultHandler {

        void onResult(GetCards result);
    }

    @Override
    protected final void handleResult(Object result) {

         GetCards data = (GetCards) result;
         GetCardExecutor.GetCardResultHandler target = findTarget("resultHanlder", GetCardExecutor.GetCardResultHandler.class);
         if(target != null) {

                // Reached only when a handler is found; otherwise the result is dropped.
                target.onResult(data);
         }
    }

    public interface GetCardErrorHandler {
    }

    @Override
    protected final boolean handleError(SessionData.ServiceException e) {
        GetCardExecutor.GetCardErrorHandler target = findTarget("errorHandler", GetCardExecutor.GetCardErrorHandler.class);

        // Service errors produce false in every case.
        return false;

    }

    /**
     * Returns this for chaining; a later call replaces the id used by the next loader built.
     */
    public final GetCardExecutor setCardId(java.lang.String cardId) {

          this.cardId = cardId;
          return  this;
    }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    if(savedInstanceState != null) {

          this.cardId = savedInstanceState.getString("cardId");
    }
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {

    return new GetCardExecutor2(getActivity(), this.cardId );

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    super.onSaveInstanceState(outState);

          outState.putString("cardId", this.cardId);
  }
}
