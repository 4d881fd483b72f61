/*
 * Loads templates, optionally filtered by a type id, through GetTemplatesExecutor2 and passes the
 * resulting list to a ResultHandler. The id is set with setTypeId, written to the Bundle as a
 * Serializable on save and read back in onCreate, so it survives recreation.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;

import java.util.ArrayList;

public class GetTemplatesExecutor extends BaseExecutor {
    public interface ResultHandler {
        void onResult(ArrayList result);
    }

    public interface ErrorHandler {}

    private Long typeId;

    /**
     * typeId may be null; it is handed unchanged to GetTemplatesExecutor2. Returns this for chaining.
     */
    public final GetTemplatesExecutor setTypeId(Long typeId) {
        this.typeId = typeId;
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
        // The result of getNumberArg is cast to Long, matching the Long stored with
        // putSerializable under the same "typeId" key.
        if (savedInstanceState != null) typeId = (Long) getNumberArg(savedInstanceState,"typeId");
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new GetTemplatesExecutor2(getActivity(),typeId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable accepts the boxed Long, including null, which putLong with its primitive
        // parameter could not.
        outState.putSerializable("typeId",typeId);
    }
}
