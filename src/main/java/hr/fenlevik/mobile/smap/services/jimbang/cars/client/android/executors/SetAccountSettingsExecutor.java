/*
 * Builds a SetAccountSettingsExecutor2 loader from an account id and a settings list, and keeps
 * both across recreation in the saved state bundle. setAccountIdAndSettings supplies the pair
 * before onCreateLoader reads it, and onSaveInstanceState writes it back under the keys onCreate
 * reads. An error counts as handled only when an errorHandler target is found and its isHandled
 * returns true.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.os.Bundle;
import android.support.v4.content.Loader;

import hr.telleza.android.stub.BaseExecutor;
import hr.telleza.android.stub.SessionData.ServiceException;

import java.util.ArrayList;

public class SetAccountSettingsExecutor extends BaseExecutor {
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

    private String accountId;
    private ArrayList settings;

    /**
     * Returns this for chaining. Without this call both fields stay null and the loader receives
     * nulls.
     */
    public final SetAccountSettingsExecutor setAccountIdAndSettings(String accountId, ArrayList settings) {
        this.accountId = accountId;
        this.settings = settings;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the fields keep what setAccountIdAndSettings gave them. The keys must
        // match onSaveInstanceState.
        if (savedInstanceState != null) {
            accountId = savedInstanceState.getString("accountId");
            settings = savedInstanceState.getParcelableArrayList("settings");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new SetAccountSettingsExecutor2(getActivity(),accountId,settings);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("accountId",accountId);
        // putParcelableArrayList needs the list's items to be Parcelable for the bundle to be
        // written.
        outState.putParcelableArrayList("settings",settings);
    }
}
