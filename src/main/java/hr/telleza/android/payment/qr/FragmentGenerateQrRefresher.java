/*
 * Runnable that makes the given FragmentGenerateQr generate its QR code again each time it runs.
 */
package hr.telleza.android.payment.qr;

final class FragmentGenerateQrRefresher implements Runnable {
    final FragmentGenerateQr fragment;

    FragmentGenerateQrRefresher(FragmentGenerateQr qr) {
        fragment = qr;
    }

    @Override
    public final void run() {
        fragment.generateQrCode();
    }
}
