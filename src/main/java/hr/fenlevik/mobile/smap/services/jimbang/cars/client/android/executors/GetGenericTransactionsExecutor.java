/*
 * Loads transactions for a query type, with filters and a sorter, through
 * GetGenericTransactionsExecutor2, and passes the resulting list to a ResultHandler.
 * setQueryParams sets all three fields before the loader is built. onSaveInstanceState and
 * onCreate keep them across recreation under the keys "queryType", "filters" and "sorter".
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;

import java.util.ArrayList;

public class GetGenericTransactionsExecutor extends BaseExecutor {
    public interface ResultHandler {
        void onResult(ArrayList result);
    }

    public interface ErrorHandler {}

    private String queryType;
    private ArrayList filters;
    private String sorter;

    /**
     * Replaces all three parameters at once, so a null argument clears that parameter; it returns
     * this for chaining.
     */
    public final GetGenericTransactionsExecutor setQueryParams(String queryType, ArrayList filters, String sorter) {
        this.queryType = queryType;
        this.filters = filters;
        this.sorter = sorter;
        return this;
    }

    @Override
    protected final void handleResult(Object data) {
        // The cast expects the loader to deliver an ArrayList; any other non-null type throws
        // ClassCastException here.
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
        // Only a non-null Bundle overwrites the fields, so values from setQueryParams survive a
        // first creation.
        if (savedInstanceState != null) {
            queryType = savedInstanceState.getString("queryType");
            filters = savedInstanceState.getParcelableArrayList("filters");
            sorter = savedInstanceState.getString("sorter");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The loader receives the field values at construction, so reassigning the fields
        // afterwards does not change a loader that is already built.
        return new GetGenericTransactionsExecutor2(getActivity(),queryType,filters,sorter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("queryType",queryType);
        outState.putParcelableArrayList("filters",filters);
        outState.putString("sorter",sorter);
    }
}
