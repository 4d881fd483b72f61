/*
 * Requests card limits with a filter list and a sorter string. setParams stores them and returns
 * this, onCreateLoader passes both to the loader, and the instance Bundle keeps them across
 * recreation. The error path looks up a handler under the error key and returns true only when one
 * is found and its onError returns true; the exception is not passed on.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData;

import java.util.ArrayList;

public class GetCardLimitsExecutor extends BaseExecutor {

    private ArrayList filters;
    private String sorter;

    public final GetCardLimitsExecutor setParams(ArrayList filters, String sorter) {

          this.filters = filters;
          this.sorter = sorter;

          return  this;
    }

    public interface GetCardLimitsResultHandler {
    }

    @Override
    protected final void handleResult(Object result) {

        findTarget("resultHanlder", GetCardLimitsExecutor.GetCardLimitsResultHandler.class);

    }

    public interface GetCardLimitsErrorHandler {

        boolean onError();
    }

    @Override
    protected final boolean handleError(SessionData.ServiceException e) {

        GetCardLimitsExecutor.GetCardLimitsErrorHandler target = findTarget("errorHandler", GetCardLimitsExecutor.GetCardLimitsErrorHandler.class);
        return target != null && target.onError();

    }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // Only a recreated instance restores the fields. Otherwise they keep what setParams gave them.
    if(savedInstanceState != null) {

          this.filters = savedInstanceState.getParcelableArrayList("filters");
          this.sorter = savedInstanceState.getString("sorter");
    }
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {

    return new GetCardLimitsExecutor2(getActivity(), this.filters, this.sorter );

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    super.onSaveInstanceState(outState);

          // putParcelableArrayList stores the raw list as a list of Parcelables, and onCreate
          // reads it back with getParcelableArrayList, so each filter is expected to be a
          // Parcelable object.
          outState.putParcelableArrayList("filters", this.filters);
          outState.putString("sorter", this.sorter);
  }
}
