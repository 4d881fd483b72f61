/*
 * Runs a loader that fetches exchange lists for one base currency and one date, then passes the
 * list it yields to a ResultHandler. setCurrencyAndDate stores the two parameters.
 * onSaveInstanceState and onCreate carry them across recreation through the Bundle, and
 * onCreateLoader hands them to GetExchangeListsExecutor2.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;

import java.util.ArrayList;
import java.util.Calendar;

public class GetExchangeListsExecutor extends BaseExecutor {
    public interface ResultHandler {
        void onResult(ArrayList result);
    }

    public interface ErrorHandler {

    }

    /**
     * Call this before the loader is created so that onCreateLoader sees these values; it returns
     * this so calls can be chained.
     */
    public final GetExchangeListsExecutor setCurrencyAndDate(String baseCurrency, Calendar date) {
        this.baseCurrency = baseCurrency;
        this.date = date;
        return this;
    }

    @Override
    protected final void handleResult(Object data) {
        ArrayList result = (ArrayList) data;
        // Nothing is delivered when findTarget returns null for this key and type.
        ResultHandler loaderHandler = findTarget("resultHanlder", ResultHandler.class);
        if (loaderHandler != null)
            loaderHandler.onResult(result);
    }

    @Override
    protected final boolean handleError(ServiceException error) {
        findTarget("errorHandler", ErrorHandler.class);
        // Returns false whatever findTarget finds.
        return false;
    }

    private String baseCurrency;
    private Calendar date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null Bundle means a first creation, so the fields keep whatever setCurrencyAndDate
        // stored.
        if (savedInstanceState != null) {
            baseCurrency = savedInstanceState.getString("baseCurrency");
            date = (Calendar) savedInstanceState.getSerializable("date");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new GetExchangeListsExecutor2(getActivity(),baseCurrency,date);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate, or the values come back null after
        // recreation.
        outState.putString("baseCurrency",baseCurrency);
        outState.putSerializable("date",date);
    }
}
