/*
 * Builds a GetSavingTransactionsExecutor2 loader from a filter list and a sort string, and writes
 * both to the saved state bundle so onCreate can restore them after recreation.
 * setFiltersAndSorter must be called before the loader is created, since onCreateLoader reads the
 * fields directly. An error counts as handled only when an errorHandler target is found and its
 * isHandled returns true, and the ServiceException itself is not passed along.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;

import java.util.ArrayList;

public class GetSavingTransactionsExecutor extends BaseExecutor {
    public interface ResultHandler {

    }

    public interface ErrorHandler {
        boolean isHandled();
    }

    @Override
    protected final void handleResult(Object data) {
        findTarget("resultHanlder", ResultHandler.class);
    }

    @Override
    protected final boolean handleError(ServiceException error) {
        ErrorHandler loaderHandler = findTarget("errorHandler", ErrorHandler.class);
        return loaderHandler != null && loaderHandler.isHandled();
    }

    private ArrayList filters;
    private String sorter;

    /**
     * Returns this so further calls can be chained.
     */
    public final GetSavingTransactionsExecutor setFiltersAndSorter(ArrayList filters, String sorter) {
        this.filters = filters;
        this.sorter = sorter;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the fields keep what setFiltersAndSorter gave them. The "filters" and
        // "sorter" keys must match onSaveInstanceState.
        if (savedInstanceState != null) {
            filters = savedInstanceState.getParcelableArrayList("filters");
            sorter = savedInstanceState.getString("sorter");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new GetSavingTransactionsExecutor2(getActivity(),filters,sorter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written even when null, and onCreate then restores null for that key.
        outState.putParcelableArrayList("filters",filters);
        outState.putString("sorter",sorter);
    }
}
