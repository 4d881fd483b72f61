/*
 * Handles a savings row's pay button, with three outcomes chosen by its label. Internal pay stores
 * the row's account and opens the own-accounts payment fragment. Exchange pay stores an
 * account-id-plus-currency key and opens FragmentExchangeBuy. Any other label clicks the
 * slide-menu entry for FragmentMakePayment and toggles the sliding menu.
 */
package hr.telleza.android.accounts;

import android.view.View;

import hr.telleza.android.FragmentMakePayment;
import hr.telleza.android.exchangerates.FragmentExchangeBuy;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.telleza.android.jimba.menu.SlidingFragmentActivity;
import hr.telleza.android.payment.ownaccounts.FragmentPayment;
import hr.telleza.android.utils.AppState;

final class SavingsPayClickListener implements View.OnClickListener {
    final FragmentAccountListSavings.AccountListItem.ViewHolder holder;
    final FragmentAccountListSavings.AccountListItem item;

    SavingsPayClickListener(FragmentAccountListSavings.AccountListItem.ViewHolder viewHolder, FragmentAccountListSavings.AccountListItem accountListItem) {
        this.holder = viewHolder;
        this.item = accountListItem;
    }

    @Override
    public final void onClick(View v) {
        // Each branch reads the current button text, so the label set on the holder picks the
        // flow; text that matches neither string falls through to the last branch.
        if ((this.holder.paymentButton.getText().toString()).equals(this.holder.item.fragment.getResources().getString(R.string.payment_internal_pay))) {
            // The account is stored before the own-accounts payment fragment is selected.
            AppState.getInstance().setAccount(this.item.account);
            ((JimbaFragmentSlideMenu) this.holder.item.fragment.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(FragmentPayment.class);
        } else if ((this.holder.paymentButton.getText().toString()).equals(this.holder.item.fragment.getResources().getString(R.string.payment_exchange_pay))) {
            // The key joins account id and currency directly, e.g. "123" and "EUR" give "123EUR",
            // the same form as the details "accountId" extra.
            AppState.getInstance().setExchangeAccount(this.item.accountId + this.item.currency);
            ((JimbaFragmentSlideMenu) this.holder.item.fragment.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(FragmentExchangeBuy.class);
        } else {
            ((JimbaFragmentSlideMenu) this.holder.item.fragment.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).clickItemForClass(FragmentMakePayment.class);
            ((SlidingFragmentActivity) this.holder.item.fragment.getActivity()).toggle();
        }
    }
}
