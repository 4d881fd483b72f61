/*
 * Click handler for a savings row in FragmentAccountGiroForeign that opens the savings details
 * activity, resolved through FragmentFactory. It first scans the fragment's accounts for an id
 * equal to the holder's description. It then passes the row's account number joined with its
 * currency as accountId.
 */
package hr.telleza.android.accounts;

import android.content.Intent;
import android.view.View;

import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;

import java.util.Iterator;

final class SavingsDetailsClickListener implements View.OnClickListener
{
	final FragmentAccountGiroForeign.AccountItem.ViewHolder itemHolder;
	final FragmentAccountGiroForeign.AccountItem section;

	SavingsDetailsClickListener(FragmentAccountGiroForeign.AccountItem.ViewHolder viewHolder, FragmentAccountGiroForeign.AccountItem account)
	{
		itemHolder = viewHolder;
		section = account;
	}

	@Override
	public final void onClick(View v) {
		// Looks up the matching account; the result of the search is not used.
		for (Iterator iterator = itemHolder.accountItem.fragment.accounts.getAccounts().iterator(); iterator.hasNext();) { if (((Account)iterator.next()).getAccountId().equals(itemHolder.description))
				break; }
		Intent intent = new Intent(itemHolder.accountItem.fragment.getActivity(), hr.telleza.android.utils.FragmentFactory.getInstance()
				.resolveClass(ActivityAccountSavingsDetails.class));
		// For account number 123 and currency EUR, the extra is 123EUR.
		intent.putExtra("accountId", section.accountNumber + section.currency);
		itemHolder.accountItem.fragment.startActivity(intent);
	}
}
