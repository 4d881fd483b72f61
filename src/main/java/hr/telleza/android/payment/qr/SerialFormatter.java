package hr.telleza.android.payment.qr;

import hr.telleza.android.instantpaymentsdk.model.TransactionType;

/**
 * Writes a token serial as the QR code's client id field takes it: letters and digits only, at
 * most as many as that field holds.
 */
final class SerialFormatter {
    static final int DEFAULT_FORMAT = TransactionType.RK.getMaxLength();

    static String format(String serial, int length) {
        StringBuilder chars = new StringBuilder();
        for (int i = 0; i < serial.length(); i++) {
            char c = serial.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                chars.append(c);
            }
        }
        // A longer serial keeps its last characters.
        return chars.length() > length ? chars.substring(chars.length() - length) : chars.toString();
    }
}
