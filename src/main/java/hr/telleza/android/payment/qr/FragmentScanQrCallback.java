/*
 * Handles the result of a QR scan started from FragmentScanQr. A scan that ends without a
 * transaction, or a transaction that fails QrPaymentValidator, only shows the QR error toast. An
 * accepted transaction gets its RO trimmed and is stored on the fragment and in AppState as the
 * instant payment request. It is then routed by its identification code: PT or EK goes through
 * FragmentScanQr.openPayment, and any other code replaces the menu container with a
 * FragmentPayment.
 */
package hr.telleza.android.payment.qr;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import hr.telleza.android.instantpaymentsdk.callback.TransactionListener;
import hr.telleza.android.instantpaymentsdk.model.Transaction2;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.payment.domestic.FragmentPayment;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.FragmentFactory;

final class FragmentScanQrCallback implements TransactionListener {
    final FragmentScanQr fragment;

    FragmentScanQrCallback(FragmentScanQr qr) {
        fragment = qr;
    }

    @Override
    public final void onFinished() {
        // Called when the scanner finishes without delivering a transaction, so it shows the same
        // error as an invalid code.
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.error_msg_qr_code), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onTransaction(Transaction2 transaction) {
        if (new QrPaymentValidator(transaction).isValidPayment()) {
            // The validator does not check RO, so RO may be null here.
            if (transaction.getRo() != null) {
                transaction.setRo(transaction.getRo().trim());
            }
            fragment.paymentTransaction = transaction;
            // Stored before routing, so both branches below find the same request in AppState.
            AppState.getInstance().setInstantPaymentRequest(fragment.paymentTransaction);
            // Matching ignores case, so "pt" or "Ek" also take this route. The code is
            // dereferenced, so it has to be non-null once validation passes.
            if (fragment.paymentTransaction.getTransactionIdentificationCode().equalsIgnoreCase("PT") || fragment.paymentTransaction.getTransactionIdentificationCode().equalsIgnoreCase("EK"))
                FragmentScanQr.openPayment(fragment);
            else {
                FragmentManager fm = fragment.getFragmentManager();
                Bundle args = new Bundle();
                // The bundle carries only the source marker, not the transaction itself. The
                // transaction reaches the next screen only through the AppState request set above.
                args.putString("EXTRA_SOURCE", "SOURCE_QR");
                FragmentPayment payment = ((FragmentPayment) FragmentFactory.getInstance().createFragment(FragmentPayment.class, args));
                fm.beginTransaction().replace(R.id.container_menu, payment).commit();
            }
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.error_msg_qr_code), Toast.LENGTH_LONG).show();
        }
    }
}
