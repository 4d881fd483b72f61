/*
 * Handles the pay button on an authorised giro account row, and the button's current label decides
 * which screen opens. With the internal-pay label, it stores the matching account in AppState and
 * switches the slide menu to the own-accounts payment fragment. With any other label, it stores
 * the row's currency code and opens the domestic payment fragment.
 */
package hr.telleza.android.accounts;

import android.view.View;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.telleza.android.payment.ownaccounts.FragmentPayment;
import hr.telleza.android.utils.AppState;

final class AuthorisedPayClickListener implements View.OnClickListener {
    final FragmentAccountListGiroAuthorised.GiroAuthorisedAccountItem.GiroAuthorisedItemHolder holder;
    final FragmentAccountListGiroAuthorised.GiroAuthorisedAccountItem item;

    AuthorisedPayClickListener(FragmentAccountListGiroAuthorised.GiroAuthorisedAccountItem.GiroAuthorisedItemHolder giroAuthorisedItemHolder, FragmentAccountListGiroAuthorised.GiroAuthorisedAccountItem giroAuthorisedAccountItem) {
        this.holder = giroAuthorisedItemHolder;
        this.item = giroAuthorisedAccountItem;
    }

    @Override
    public final void onClick(View v) {
        // The label is compared with the localized string resource, so this branch runs only when
        // the button's text came from that same resource.
        if ((this.holder.paymentButton.getText().toString()).equals(this.holder.item.fragment.getResources().getString(R.string.payment_internal_pay))) {
            // The loop does not stop at a match, so if several accounts match, the last one is
            // stored; if none match, the previously stored account is left unchanged.
            for (int i = 0; i < this.holder.item.fragment.accounts.getAccounts().size(); i++) {
                String mBankAccount = this.holder.item.fragment.accounts.getAccounts().get(i).getAccountNumber();
                // Only the first balance entry is read, so every account in the list must hold at
                // least one balance here.
                String mAmountAccount = this.holder.item.fragment.accounts.getAccounts().get(i).getBalance().get(0).getCurrency();
                // An account matches when its number equals iban and that first balance
                // currency equals currency.
                if (mBankAccount.equals(this.item.iban) && mAmountAccount.equals(this.item.currency)) {
                    AppState.getInstance().setAccount(this.holder.item.fragment.accounts.getAccounts().get(i));
                }
            }
            ((JimbaFragmentSlideMenu) this.holder.item.fragment.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(FragmentPayment.class);
            return;
        }
        AppState.getInstance().setCurrencyCode(this.holder.currencyCode);
        ((JimbaFragmentSlideMenu) this.holder.item.fragment.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(hr.telleza.android.payment.domestic.FragmentPayment.class);
    }
}
