/*
 * Click handler for the payment button on one FragmentAccountGiroForeign account row; it picks the
 * action from the button's current label. The internal-pay label stores the row's account in
 * AppState and opens FragmentPayment through the slide menu. The exchange-pay label stores the
 * account number plus currency as the source account and opens FragmentExchangeBuy. Any other
 * label clicks the FragmentMakePayment menu item and toggles the sliding menu.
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

final class PaymentClickListener implements View.OnClickListener
{
	final FragmentAccountGiroForeign.AccountItem.ViewHolder itemHolder;
	final FragmentAccountGiroForeign.AccountItem section;

	PaymentClickListener(FragmentAccountGiroForeign.AccountItem.ViewHolder viewHolder, FragmentAccountGiroForeign.AccountItem accountItem)
	{
		itemHolder = viewHolder;
		section = accountItem;
	}

	@Override
	public final void onClick(View v) {
		// The labels are read from the fragment's resources, so the comparison follows whatever
		// locale those resources resolve to.
		if (itemHolder.paymentButton.getText().toString()
				.equals(itemHolder.accountItem.fragment.getResources().getString(R.string.payment_internal_pay))) {
			AppState.getInstance().setSelectedAccount(section.account);
			((JimbaFragmentSlideMenu)itemHolder.accountItem.fragment.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(FragmentPayment.class);
		} else if (itemHolder.paymentButton.getText().toString().equals(itemHolder.accountItem.fragment.getResources().getString(R.string.payment_exchange_pay))) {
			// For example, account number 123 with currency EUR stores 123EUR.
			AppState.getInstance().setSourceAccountId(section.accountNumber + section.currency);
			((JimbaFragmentSlideMenu)itemHolder.accountItem.fragment.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(FragmentExchangeBuy.class);
		} else {
			((JimbaFragmentSlideMenu)itemHolder.accountItem.fragment.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).clickItemForClass(FragmentMakePayment.class);
			((SlidingFragmentActivity)itemHolder.accountItem.fragment.getActivity()).toggle();
		}
	}
}
