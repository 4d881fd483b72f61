/*
 * Loader for the login call: it obtains a CarsService session registered under "login", calls
 * login with no arguments and returns its value in a LoaderResult.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.executors;

import android.content.Context;

import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsService;

public final class LoginTask extends ExecutorLoader
{


    public LoginTask(Context context)
    {
        super(context);
    }

    @Override
    public final LoaderResult loadResult()
    {
        // Exceptions are returned inside a LoaderResult rather than thrown.
        try
        {
            CarsService session = (CarsService) obtainSession(CarsService.class,
                    "login");
            return new LoaderResult(session.login());
        }
        catch (Exception ex)
        {
            return new LoaderResult(ex);
        }
    }
}
