package hr.telleza.android.instantpaymentsdk.qr;

/**
 * Scanner part of the SDK instance. The scanning itself runs through the static
 * InstantPaymentSdk.startScanning, so an instance holds nothing.
 */
public final class QrScanner {
}
