/*
 * On tap, stores the row's account in AppState and then switches the slide menu to the DobroJutro
 * payment fragment.
 */
package hr.telleza.android.accounts;

import android.view.View;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.telleza.android.payment.dobrojutro.FragmentPayment;
import hr.telleza.android.utils.AppState;

final class DobroJutroPaymentClickListener implements View.OnClickListener {
    final FragmentAccountListDobroJutro.AccountItem.ViewHolder holder;
    final FragmentAccountListDobroJutro.AccountItem item;

    DobroJutroPaymentClickListener(FragmentAccountListDobroJutro.AccountItem.ViewHolder viewHolder, FragmentAccountListDobroJutro.AccountItem accountItem) {
        this.holder = viewHolder;
        this.item = accountItem;
    }

    @Override
    public final void onClick(View v) {
        // The account is set before the fragment is selected, so AppState already holds this row's
        // account when the payment screen is chosen.
        AppState.getInstance().setAccount(this.item.account);
        ((JimbaFragmentSlideMenu) this.holder.item.fragment.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(FragmentPayment.class);
    }
}
