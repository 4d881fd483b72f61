/*
 * Opens the current-account details screen for a tapped row of the giro account list. It uses the
 * same IBAN-plus-currency "accountId" key and request code 1 as the authorised-list details
 * listener.
 */
package hr.telleza.android.accounts;

import android.content.Intent;
import android.view.View;

import hr.telleza.android.utils.FragmentFactory;

final class CurrentDetailsClickListener implements View.OnClickListener {
    final FragmentAccountListGiro.GiroAccountItem.GiroItemHolder holder;
    final FragmentAccountListGiro.GiroAccountItem item;

    CurrentDetailsClickListener(FragmentAccountListGiro.GiroAccountItem.GiroItemHolder giroItemHolder, FragmentAccountListGiro.GiroAccountItem giroAccountItem) {
        this.holder = giroItemHolder;
        this.item = giroAccountItem;
    }

    @Override
    public final void onClick(View v) {
        Intent moreIntent = new Intent(this.holder.item.fragment.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityAccountCurrentDetails.class));
        moreIntent.putExtra("accountId", this.item.iban + this.item.currency);
        // Starting from the fragment with a request code sends the result back to this fragment.
        this.holder.item.fragment.startActivityForResult(moreIntent, 1);
    }
}
