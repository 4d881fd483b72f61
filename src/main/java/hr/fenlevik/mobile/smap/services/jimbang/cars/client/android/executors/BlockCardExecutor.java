/*
 * Blocks cards: setParams stores a list of card ids and a reason, onCreateLoader hands both to the
 * loader, and the instance Bundle carries them across recreation. The loader's result is cast to
 * an ArrayList and given to the handler found under the result key. A failure's ServiceException
 * is given to the error handler, and that handler's answer becomes handleError's return value.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData;

import java.util.ArrayList;

public class BlockCardExecutor extends BaseExecutor {

    private ArrayList cardIds;
    private String reason;


    public interface BlockCardResultHandler {

        void onResult(ArrayList result);
    }

    @Override
    protected final void handleResult(Object result) {

         // The cast runs before the lookup, so a result of another type throws ClassCastException
         // even when no handler is registered, while a null result is passed on as null.
         ArrayList data = (ArrayList) result;
         BlockCardExecutor.BlockCardResultHandler target = findTarget("resultHanlder", BlockCardExecutor.BlockCardResultHandler.class);
         if(target != null) {

                target.onResult(data);
         }
    }

    public interface BlockCardErrorHandler {

        boolean onError(SessionData.ServiceException serviceException);
    }

    @Override
    protected final boolean handleError(SessionData.ServiceException e) {
        BlockCardExecutor.BlockCardErrorHandler target = findTarget("errorHandler", BlockCardExecutor.BlockCardErrorHandler.class);
        if(target != null) {

                return target.onError(e);
        }
        // Reports false when no error handler is found.
        return false;

    }

    public final BlockCardExecutor setParams(ArrayList cardIds, String reason) {

          this.cardIds = cardIds;
          this.reason = reason;

          return  this;
    }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    if(savedInstanceState != null) {

          this.cardIds = savedInstanceState.getStringArrayList("cardIds");
          this.reason = savedInstanceState.getString("reason");
    }
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {

    return new BlockCardExecutor2(getActivity(), this.cardIds, this.reason );

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    super.onSaveInstanceState(outState);

          // putStringArrayList treats the raw list as a list of Strings, and onCreate reads it
          // back with getStringArrayList, so the card ids are expected to be Strings.
          outState.putStringArrayList("cardIds", this.cardIds);
          outState.putString("reason", this.reason);
  }
}
