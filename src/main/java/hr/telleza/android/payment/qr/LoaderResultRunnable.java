/*
 * Completes a ScanQrCodeActivity login loader after onLoadFinished has returned. It destroys the
 * loader by its id, then passes the result value, cast to Token, to onLoginDataReceived. The value
 * must be a Token or the cast throws.
 */
package hr.telleza.android.payment.qr;

import android.support.v4.content.Loader;

import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.token.Token;

final class LoaderResultRunnable implements Runnable {
    final ScanQrCodeActivity activity;
    final Loader loader;
    final LoaderResult response;

    LoaderResultRunnable(ScanQrCodeActivity activity, Loader loader, LoaderResult response) {
        this.activity = activity;
        this.loader = loader;
        this.response = response;
    }

    @Override
    public final void run() {
        activity.getSupportLoaderManager().destroyLoader(loader.getId());
        activity.onLoginDataReceived((Token) response.getValue());
    }
}
