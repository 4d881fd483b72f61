/*
 * Deferred step that tears down the login loader and then hands its result to the fragment as a
 * Token.
 */
package hr.telleza.android;

import android.support.v4.content.Loader;

import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.token.Token;

final class LoginLoaderDestroyTask implements Runnable
{

    final FragmentLogin login;
    final Loader loader;
    final LoaderResult result;

    LoginLoaderDestroyTask(FragmentLogin fragmentlogin, Loader loader1, LoaderResult loaderresult)
    {
        login = fragmentlogin;
        loader = loader1;
        result = loaderresult;
    }

    @Override
    public final void run()
    {
        // The result was captured at construction, so destroying the loader first does not lose
        // the value.
        login.getLoaderManager().destroyLoader(loader.getId());
        // Throws ClassCastException if the value is not a Token.
        login.onTokenReceived((Token)result.getValue());
    }
}
