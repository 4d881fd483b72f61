/*
 * Opens the loan details screen for a tapped loan row. It first walks the fragment's account list
 * until an account id equals the row's IBAN, then starts ActivityAccountLoanDetails with an
 * "accountId" extra. It uses startActivity, so unlike the current-account listeners no result
 * comes back to the fragment.
 */
package hr.telleza.android.accounts;

import android.content.Intent;
import android.view.View;

import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.telleza.android.utils.FragmentFactory;

import java.util.Iterator;

final class LoanDetailsClickListener implements View.OnClickListener {
    final FragmentAccountListLoan.LoanAccountItem.LoanItemHolder holder;
    final FragmentAccountListLoan.LoanAccountItem item;

    LoanDetailsClickListener(FragmentAccountListLoan.LoanAccountItem.LoanItemHolder loanItemHolder, FragmentAccountListLoan.LoanAccountItem loanAccountItem) {
        this.holder = loanItemHolder;
        this.item = loanAccountItem;
    }

    @Override
    public final void onClick(View v) {
        Iterator<Account> it = this.holder.item.fragment.accounts.getAccounts().iterator();
        // The loop stops at the first account whose id equals iban, or at the end of the list.
        while (it.hasNext() && !it.next().getAccountId().equals(this.item.iban)) {
        }
        Intent moreIntent = new Intent(this.holder.item.fragment.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityAccountLoanDetails.class));
        // The key is iban followed by currency with no separator.
        moreIntent.putExtra("accountId", this.item.iban + this.item.currency);
        // startActivity with no request code, so the fragment gets no result callback.
        this.holder.item.fragment.startActivity(moreIntent);
    }
}
