/*
 * Opens the savings details screen for a tapped savings row, with an "accountId" extra made from
 * the item's account id and currency. It first walks the fragment's account list until an id
 * equals the holder's amountText or the list ends. It then starts the screen with startActivity,
 * so no result returns to the fragment.
 */
package hr.telleza.android.accounts;

import android.content.Intent;
import android.view.View;

import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.telleza.android.utils.FragmentFactory;

import java.util.Iterator;

final class SavingsDetailsClickListener2 implements View.OnClickListener {
    final FragmentAccountListSavings.AccountListItem.ViewHolder holder;
    final FragmentAccountListSavings.AccountListItem item;

    SavingsDetailsClickListener2(FragmentAccountListSavings.AccountListItem.ViewHolder viewHolder, FragmentAccountListSavings.AccountListItem accountListItem) {
        this.holder = viewHolder;
        this.item = accountListItem;
    }

    @Override
    public final void onClick(View v) {
        Iterator<Account> it = this.holder.item.fragment.accounts.getAccounts().iterator();
        // The loop stops at the first account whose id equals amountText, or at the end of the
        // list.
        while (it.hasNext() && !it.next().getAccountId().equals(this.holder.amountText)) {
        }
        Intent moreIntent = new Intent(this.holder.item.fragment.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityAccountSavingsDetails.class));
        // The key joins accountId and currency directly, e.g. "123" and "EUR"
        // give "123EUR".
        moreIntent.putExtra("accountId", this.item.accountId + this.item.currency);
        // No request code is used, so the fragment gets no onActivityResult call for this screen.
        this.holder.item.fragment.startActivity(moreIntent);
    }
}
