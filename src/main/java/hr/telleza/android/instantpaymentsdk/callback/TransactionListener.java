/*
 * Callback interface: onTransaction receives a Transaction2, and onFinished is a separate
 * no-argument notification.
 */
package hr.telleza.android.instantpaymentsdk.callback;

import hr.telleza.android.instantpaymentsdk.model.Transaction2;

public interface TransactionListener {
    void onTransaction(Transaction2 transaction);

    void onFinished();
}
