package hr.telleza.android.instantpaymentsdk.payload.builder;

/**
 * Payload part of the SDK instance. The payload text of a QR code is written by
 * switchmap.TransactionParser.serialize, so an instance holds nothing.
 */
public final class PayloadBuilder {
}
