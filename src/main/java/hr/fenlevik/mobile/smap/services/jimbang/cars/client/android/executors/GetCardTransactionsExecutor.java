/*
 * Fetches card transactions with a GetCardTransactionsExecutor2 loader built from a filter list
 * and a sorter, and passes the list result to a handler found under "resultHanlder". setFilters
 * stores the filters and clears the sorter. Both fields are saved and restored under "filters" and
 * "sorter", so a recreated executor builds the same loader.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData;

import java.util.ArrayList;

public class GetCardTransactionsExecutor extends BaseExecutor {

    private ArrayList filters;
    private String sorter;


    public interface GetCardTransactionsResultHandler {

        void onResult(ArrayList result);
    }

    @Override
    protected final void handleResult(Object result) {

         // The result is cast to a list before the handler lookup, and the handler receives that
         // list unchanged.
         ArrayList data = (ArrayList) result;
         GetCardTransactionsExecutor.GetCardTransactionsResultHandler target = findTarget("resultHanlder", GetCardTransactionsExecutor.GetCardTransactionsResultHandler.class);
         if(target != null) {

                target.onResult(data);
         }
    }

    public interface GetCardTransactionsErrorHandler {
    }

    @Override
    protected final boolean handleError(SessionData.ServiceException e) {
        GetCardTransactionsExecutor.GetCardTransactionsErrorHandler target = findTarget("errorHandler", GetCardTransactionsExecutor.GetCardTransactionsErrorHandler.class);

        // False in every case, with or without a registered handler.
        return false;

    }

    public final GetCardTransactionsExecutor setFilters(ArrayList filters) {

          this.filters = filters;

          // Setting filters resets the sorter: a sorter restored as "x" becomes null after
          // setFilters, so the next loader gets the new filters with no sorter.
          sorter = null;
          return  this;
    }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    if(savedInstanceState != null) {

          this.filters = savedInstanceState.getParcelableArrayList("filters");
          this.sorter = savedInstanceState.getString("sorter");
    }
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {

    return new GetCardTransactionsExecutor2(getActivity(), this.filters, this.sorter );

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    super.onSaveInstanceState(outState);

          outState.putParcelableArrayList("filters", this.filters);
          outState.putString("sorter", this.sorter);
  }
}
