/*
 * Sends a list of user settings to CarsService.setUserSettings from a loader; the list comes from
 * the constructor, and the call returns nothing to pass back.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import java.util.ArrayList;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class SetUserSettingsExecutor2 extends ExecutorLoader {
    private ArrayList settings;

    public SetUserSettingsExecutor2(Context context, ArrayList settings) {
        super(context);
        this.settings = settings;
    }

    @Override
    public final LoaderResult loadResult() {
        try {
            final CarsService carsService = (CarsService) obtainSession(CarsService.class, "setUserSettings");
            carsService.setUserSettings(settings);
            // A null payload therefore means the call completed; an exception payload means it
            // failed.
            return new LoaderResult((Object) null);
        } catch (Exception e) {
            return new LoaderResult(e);
        }
    }
}
