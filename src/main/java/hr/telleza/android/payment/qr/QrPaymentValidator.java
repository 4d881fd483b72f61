/*
 * Decides whether a decoded QR transaction can be paid, checking fields in a fixed order and
 * stopping at the first failure. The identification code must be exactly PT, PR or EK, with
 * version 01 and character encoding 1. The payee account must have 18 characters, and the payee
 * name must not be empty. Passing those checks also changes the transaction: a null or empty payee
 * address or city is set to a single dot. The amount and a three-character payment code are
 * checked last.
 */
package hr.telleza.android.payment.qr;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hr.telleza.android.instantpaymentsdk.model.Transaction2;

public final class QrPaymentValidator {

    private Transaction2 transaction;

    public QrPaymentValidator(Transaction2 transaction) {
        this.transaction = transaction;
    }

    /**
     * A null transaction returns false.
     */
    public final boolean isValidPayment() {
        if (transaction != null) {
            String code = transaction.getTransactionIdentificationCode();
            boolean goodCode = "PT".equals(code) || "PR".equals(code) || "EK".equals(code);

            if (goodCode && "01".equals(transaction.getVersion()) && "1".equals(transaction.getCharEncoding())) {

                String payeeAccount = transaction.getPayeeAccountNumber();
                boolean goodAccount = payeeAccount != null && payeeAccount.length() == 18;

                if (goodAccount) {
                    String payeeName = transaction.getPayeeName();
                    boolean goodBeneficiary = payeeName != null && !payeeName.isEmpty();

                    if (goodBeneficiary) {
                        // These defaults are written before the amount and payment-code checks, so
                        // the caller's transaction can change even when the result is false.
                        if (transaction.getPayeeAddress() == null || transaction.getPayeeAddress().isEmpty())
                            transaction.setPayeeAddress(".");

                        if (transaction.getPayeeCity() == null || transaction.getPayeeCity().isEmpty())
                            transaction.setPayeeCity(".");

                        String amount = transaction.getAmountAndCurrency();
                        boolean goodAmount;
                        if (amount != null) {
                            amount = amount.trim();

                            // Example: " EUR123,45 " is trimmed and its first three characters are
                            // dropped. What is left, 123,45, matches digits with an optional comma
                            // and at most two decimals. Its integer part, 123, has fewer than 13
                            // digits, so it passes. 12.50 fails because only a comma can separate
                            // decimals, and any trimmed value shorter than four characters fails.
                            if (amount.length() >= 4) {
                                String sub = amount.substring(3);
                                Matcher m = Pattern.compile("^(\\d+[,]?[\\d]{0,2})$").matcher(sub);
                                goodAmount = m.matches() && sub.split(",")[0].length() < 13;
                            } else {
                                goodAmount = false;
                            }
                        } else {
                            goodAmount = false;
                        }
                        if (goodAmount) {
                            String paymentCode = transaction.getPaymentCode();
                            // Only the length of the payment code is checked, not its content.
                            if (paymentCode != null && paymentCode.length() == 3) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
