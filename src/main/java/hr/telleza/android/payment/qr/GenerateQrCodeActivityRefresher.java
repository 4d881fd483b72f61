/*
 * Runnable that calls generateQrCode on the given GenerateQrCodeActivity each time it runs, so
 * regeneration can be posted as a task.
 */
package hr.telleza.android.payment.qr;

final class GenerateQrCodeActivityRefresher implements Runnable {
    final GenerateQrCodeActivity activity;

    GenerateQrCodeActivityRefresher(GenerateQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.generateQrCode();
    }
}
