/*
 * Submits an ApplyForProduct request through SetApplyForProductExecutor2 and tells a ResultHandler
 * when it finishes, without passing on any returned data. The request object is set with
 * setApplyForProduct and kept as a Parcelable in the Bundle. A recreated instance therefore
 * rebuilds the loader with the same request.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.ApplyForProduct;

public class SetApplyForProductExecutor extends BaseExecutor {
    public interface ResultHandler {
        void onDone();
    }

    public interface ErrorHandler {}

    private ApplyForProduct applyForProduct;

    /**
     * Call before the loader is created; onCreateLoader hands this object to
     * SetApplyForProductExecutor2. Returns this for chaining.
     */
    public final SetApplyForProductExecutor setApplyForProduct(ApplyForProduct applyForProduct) {
        this.applyForProduct = applyForProduct;
        return this;
    }

    @Override
    protected final void handleResult(Object data) {
        // The delivered data is ignored; only completion is signalled, through onDone.
        ResultHandler loaderHandler = findTarget("resultHanlder", ResultHandler.class);
        if (loaderHandler != null)
            loaderHandler.onDone();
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
            // The cast to ApplyForProduct matches what onSaveInstanceState stores under the same
            // key; a null Bundle keeps the value from setApplyForProduct.
            applyForProduct = (ApplyForProduct) savedInstanceState.getParcelable("applyForProduct");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new SetApplyForProductExecutor2(getActivity(),applyForProduct);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("applyForProduct",applyForProduct);
    }
}
