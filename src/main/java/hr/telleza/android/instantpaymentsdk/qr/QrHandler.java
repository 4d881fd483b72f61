package hr.telleza.android.instantpaymentsdk.qr;

import hr.telleza.android.instantpaymentsdk.callback.TransactionListener;
import hr.telleza.android.instantpaymentsdk.internal.config.TransactionParser;
import hr.telleza.android.instantpaymentsdk.model.Transaction2;
import hr.telleza.android.instantpaymentsdk.qr.src.barcodescanner.BarcodeView;

/**
 * Turns the codes a BarcodeView reads into transactions for a TransactionListener.
 */
public final class QrHandler {

    /**
     * Each code read is parsed as payment text: a valid one goes to onTransaction, one that does
     * not parse ends in onFinished.
     */
    public static void startScanning(BarcodeView barcodeView, final TransactionListener transactionListener) {
        barcodeView.decodeContinuous(new BarcodeView.BarcodeCallback() {
            @Override
            public void barcodeResult(String text) {
                Transaction2 transaction;
                try {
                    transaction = TransactionParser.parse(text);
                } catch (Exception e) {
                    transactionListener.onFinished();
                    return;
                }
                transactionListener.onTransaction(transaction);
            }
        });
    }
}
