/*
 * Loads payments through GetPaymentsExecutor2 using a filter list and a sorter, then passes the
 * resulting list to a ResultHandler. setFilters sets the request before the loader is built. The
 * two fields are saved to and restored from the Bundle, so a recreated instance builds its loader
 * with the same parameters.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;

import java.util.ArrayList;

public class GetPaymentsExecutor extends BaseExecutor {
    public interface ResultHandler {
        void onResult(ArrayList result);
    }

    public interface ErrorHandler {}

    private ArrayList filters;
    private String sorter;

    /**
     * Setting filters also sets the sorter to null, so any earlier sorter is dropped; it returns
     * this for chaining.
     */
    public final GetPaymentsExecutor setFilters(ArrayList filters) {
        this.filters = filters;
        this.sorter = null;
        return this;
    }

    @Override
    protected final void handleResult(Object data) {
        ArrayList result = (ArrayList) data;
        ResultHandler loaderHandler = findTarget("resultHanlder", ResultHandler.class);
        if (loaderHandler != null)
            loaderHandler.onResult(result);
    }

    @Override
    protected final boolean handleError(ServiceException error) {
        findTarget("errorHandler", ErrorHandler.class);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null Bundle leaves the values from setFilters untouched.
        if (savedInstanceState != null) {
            filters = savedInstanceState.getParcelableArrayList("filters");
            sorter = savedInstanceState.getString("sorter");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new GetPaymentsExecutor2(getActivity(),filters,sorter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("filters",filters);
        outState.putString("sorter",sorter);
    }
}
