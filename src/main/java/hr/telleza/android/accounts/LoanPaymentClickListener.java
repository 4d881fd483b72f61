/*
 * Stores the loan row's account in AppState, then switches the slide menu to the own-accounts
 * payment fragment. This is the same target the authorised and savings lists use for internal pay.
 */
package hr.telleza.android.accounts;

import android.view.View;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.telleza.android.payment.ownaccounts.FragmentPayment;
import hr.telleza.android.utils.AppState;

final class LoanPaymentClickListener implements View.OnClickListener {
    final FragmentAccountListLoan.LoanAccountItem.LoanItemHolder holder;
    final FragmentAccountListLoan.LoanAccountItem item;

    LoanPaymentClickListener(FragmentAccountListLoan.LoanAccountItem.LoanItemHolder loanItemHolder, FragmentAccountListLoan.LoanAccountItem loanAccountItem) {
        this.holder = loanItemHolder;
        this.item = loanAccountItem;
    }

    @Override
    public final void onClick(View v) {
        // The account is stored before the fragment is selected, so it is already in AppState when
        // the payment screen is chosen.
        AppState.getInstance().setAccount(this.item.account);
        ((JimbaFragmentSlideMenu) this.holder.item.fragment.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(FragmentPayment.class);
    }
}
