/*
 * Loads products through GetProductsExecutor2 with optional filters and a sorter, and passes the
 * list of Product objects it yields to a ResultHandler. The filter and sorter fields survive
 * recreation through the saved Bundle. Outside that round trip they change only through reset,
 * which clears both.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Product;

import java.util.ArrayList;

public class GetProductsExecutor extends BaseExecutor {
    public interface ResultHandler {
        void onResult(ArrayList<Product> result);
    }

    public interface ErrorHandler {}

    private ArrayList filters;
    private String sorter;

    /**
     * Clears both parameters so the next loader is built with null filters and a null sorter; it
     * returns this for chaining.
     */
    public final GetProductsExecutor reset() {
        this.filters = null;
        this.sorter = null;
        return this;
    }

    @Override
    protected final void handleResult(Object data) {
        // The raw ArrayList goes to onResult, which declares ArrayList<Product>. Element types are
        // not checked here, so a wrong element type shows up only where the handler reads the
        // elements.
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
        if (savedInstanceState != null) {
            filters = savedInstanceState.getParcelableArrayList("filters");
            sorter = savedInstanceState.getString("sorter");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new GetProductsExecutor2(getActivity(),filters,sorter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("filters",filters);
        outState.putString("sorter",sorter);
    }
}
