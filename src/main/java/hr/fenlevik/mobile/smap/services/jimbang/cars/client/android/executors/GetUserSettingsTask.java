/*
 * Loader that fetches user settings through a CarsService session obtained under
 * "getUserSettings". It needs only the Context and wraps the returned value in a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class GetUserSettingsTask extends ExecutorLoader
{


    public GetUserSettingsTask(Context context)
    {
        super(context);
    }

    @Override
    public final LoaderResult loadResult()
    {
        // Failures, including session lookup errors, come back as a LoaderResult holding the
        // exception.
        try
        {
            CarsService session = (CarsService) obtainSession(CarsService.class,
                    "getUserSettings");
            return new LoaderResult(session.getUserSettings());
        }
        catch (Exception ex)
        {
            return new LoaderResult(ex);
        }
    }
}
