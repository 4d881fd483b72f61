/*
 * Handles the pay button on a giro account row, and the button's current label decides the route.
 * With the exchange label, it stores the row's account key in AppState and opens the exchange-buy
 * fragment. Otherwise it stores the row's currency code and opens the domestic payment fragment
 * through the slide menu.
 */
package hr.telleza.android.accounts;

import android.view.View;

import hr.telleza.android.exchangerates.FragmentExchangeBuy;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.telleza.android.payment.domestic.FragmentPayment;
import hr.telleza.android.utils.AppState;

final class GiroPayClickListener implements View.OnClickListener {
    final FragmentAccountListGiro.GiroAccountItem.GiroItemHolder holder;
    final FragmentAccountListGiro.GiroAccountItem item;

    GiroPayClickListener(FragmentAccountListGiro.GiroAccountItem.GiroItemHolder giroItemHolder, FragmentAccountListGiro.GiroAccountItem giroAccountItem) {
        this.holder = giroItemHolder;
        this.item = giroAccountItem;
    }

    @Override
    public final void onClick(View v) {
        // The comparison is against the localized string resource, so the label currently shown
        // decides which screen opens.
        if ((this.holder.paymentButton.getText().toString()).equals(this.holder.item.fragment.getResources().getString(R.string.action_exchange_pay))) {
            // The exchange key joins the account id and currency with no separator, e.g. "100002EUR".
            AppState.getInstance().setExchangeAccount(this.item.iban + this.item.currency);
            ((JimbaFragmentSlideMenu) this.holder.item.fragment.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(FragmentExchangeBuy.class);
            return;
        }
        // Any label other than the exchange one falls through to this domestic payment path.
        AppState.getInstance().setCurrencyCode(this.holder.currencyCode);
        ((JimbaFragmentSlideMenu) this.holder.item.fragment.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(FragmentPayment.class);
    }
}
