/*
 * Saves settings for one account through CarsService from a loader, sending the account id and
 * settings list captured by the constructor to setAccountSettings.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import java.util.ArrayList;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class SetAccountSettingsExecutor2 extends ExecutorLoader {
    private String accountId;
    private ArrayList settings;

    public SetAccountSettingsExecutor2(Context context, String accountId, ArrayList settings) {
        super(context);
        this.accountId = accountId;
        this.settings = settings;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "setAccountSettings");
            carsService.setAccountSettings(accountId, settings);
            // setAccountSettings returns nothing, so a LoaderResult with a null payload signals
            // the call finished; failures carry the exception instead.
            return new LoaderResult((Object) null);
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
