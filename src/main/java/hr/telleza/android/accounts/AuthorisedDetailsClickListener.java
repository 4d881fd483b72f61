/*
 * Opens the current-account details screen for a tapped row of the authorised giro account list.
 * It builds one "accountId" string from the row's IBAN and currency and starts the screen from the
 * list's fragment, so the result returns there.
 */
package hr.telleza.android.accounts;

import android.content.Intent;
import android.view.View;

import hr.telleza.android.utils.FragmentFactory;

final class AuthorisedDetailsClickListener implements View.OnClickListener {
    final FragmentAccountListGiroAuthorised.GiroAuthorisedAccountItem.GiroAuthorisedItemHolder holder;
    final FragmentAccountListGiroAuthorised.GiroAuthorisedAccountItem item;

    AuthorisedDetailsClickListener(FragmentAccountListGiroAuthorised.GiroAuthorisedAccountItem.GiroAuthorisedItemHolder giroAuthorisedItemHolder, FragmentAccountListGiroAuthorised.GiroAuthorisedAccountItem giroAuthorisedAccountItem) {
        this.holder = giroAuthorisedItemHolder;
        this.item = giroAuthorisedAccountItem;
    }

    @Override
    public final void onClick(View v) {
        Intent moreIntent = new Intent(this.holder.item.fragment.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityAccountCurrentDetails.class));
        // The two strings are joined directly, so a reader of "accountId" gets both values in one
        // string, with no separator between them.
        moreIntent.putExtra("accountId", this.item.iban + this.item.currency);
        // Request code 1 routes the result to this fragment's onActivityResult.
        this.holder.item.fragment.startActivityForResult(moreIntent, 1);
    }
}
