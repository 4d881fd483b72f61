/*
 * Receives scan results for ScanQrCodeActivity. A scan that ends without a transaction, or one
 * that fails QrPaymentValidator, only shows the QR error toast. An accepted transaction sets
 * resultReceived, pauses the scanner, has its RO trimmed and is stored on the activity. It is then
 * routed by identification code: PT or EK opens IPSPaymentActivity directly and finishes the
 * scanner. Any other code opens the PIN popup, and login continues in the activity's
 * onIndexSelected.
 */
package hr.telleza.android.payment.qr;

import android.content.Intent;
import android.widget.Toast;

import hr.telleza.android.instantpaymentsdk.InstantPaymentSdk;
import hr.telleza.android.instantpaymentsdk.callback.TransactionListener;
import hr.telleza.android.instantpaymentsdk.model.Transaction2;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.IPSPaymentActivity;
import hr.telleza.android.utils.FragmentFactory;

final class ScanQrCodeCallback implements TransactionListener {
    final ScanQrCodeActivity activity;

    ScanQrCodeCallback(ScanQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        Toast.makeText(activity, activity.getString(R.string.error_msg_qr_code), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onTransaction(Transaction2 transaction) {
        if (new QrPaymentValidator(transaction).isValidPayment()) {
            // Set before pausing, so the activity's onResume does not resume scanning while this
            // transaction is being handled.
            activity.resultReceived = true;
            InstantPaymentSdk.pauseScanning(activity.barcodeView);
            // The validator does not check RO, so RO may be null here.
            if (transaction.getRo() != null) {
                transaction.setRo(transaction.getRo().trim());
            }
            activity.transaction = transaction;

            // Matching ignores case. The identification code is dereferenced, so it has to be
            // non-null after validation.
            if (activity.transaction.getTransactionIdentificationCode().equalsIgnoreCase("PT") || activity.transaction.getTransactionIdentificationCode().equalsIgnoreCase("EK")) {
                // This route skips login. The transaction travels in the intent extras, and
                // isFromBeforeLogin marks where it came from.
                Intent qrIntent = new Intent(activity, FragmentFactory.getInstance().resolveClass(IPSPaymentActivity.class));
                qrIntent.putExtra("amountCurrency", activity.transaction.getAmountAndCurrency());
                qrIntent.putExtra("transaction", activity.transaction);
                qrIntent.putExtra("isFromBeforeLogin", true);
                activity.startActivity(qrIntent);
                activity.finish();
            } else {
                // The activity becomes the popup's change listener, so its onIndexSelected
                // receives the PIN submission.
                activity.pinPopup.setChangeListener(activity);
                activity.pinPopup.performClick();
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.error_msg_qr_code), Toast.LENGTH_LONG).show();
        }
    }
}
