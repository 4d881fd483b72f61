/*
 * Opens the account overview screen for a tapped row of the DobroJutro account list, passing one
 * "accountId" string built from the row's account number and currency.
 */
package hr.telleza.android.accounts;

import android.content.Intent;
import android.view.View;

import hr.telleza.android.utils.FragmentFactory;

final class AccountOverviewClickListener2 implements View.OnClickListener {
    final FragmentAccountListDobroJutro.AccountItem.ViewHolder holder;
    final FragmentAccountListDobroJutro.AccountItem item;

    AccountOverviewClickListener2(FragmentAccountListDobroJutro.AccountItem.ViewHolder viewHolder, FragmentAccountListDobroJutro.AccountItem accountItem) {
        this.holder = viewHolder;
        this.item = accountItem;
    }

    @Override
    public final void onClick(View v) {
        // The target activity class comes from FragmentFactory.resolveClass rather than being used
        // directly.
        Intent moreIntent = new Intent(this.holder.item.fragment.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityAccountOverview.class));
        // Account number and currency are joined with no separator into a single extra.
        moreIntent.putExtra("accountId", this.item.accountNumber + this.item.currency);
        // The screen is started from the list's fragment with request code 1, so the result comes
        // back to that fragment's onActivityResult.
        this.holder.item.fragment.startActivityForResult(moreIntent, 1);
    }
}
