/*
 * Routes a dashboard row's pay button to a payment screen in the slide menu, choosing by the
 * button's current label compared with string resources. The matching branch first stores the
 * payment source or target in AppState, then asks the JimbaFragmentSlideMenu in
 * container_frame_slidemenu to show the matching fragment class.
 */
package hr.telleza.android.jimba;

import android.view.View;

import hr.telleza.android.exchangerates.FragmentExchangeBuy;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.telleza.android.payment.ownaccounts.FragmentPayment;
import hr.telleza.android.utils.AppState;

final class PayButtonClickListener implements android.view.View.OnClickListener
{


	final FragmentDashboard.DashboardAccountItem.AccountItemViewHolder item;
	final FragmentDashboard.DashboardAccountItem section;

	PayButtonClickListener(FragmentDashboard.DashboardAccountItem.AccountItemViewHolder params, FragmentDashboard.DashboardAccountItem params1)
	{
		this.item = params;
		this.section = params1;
	}


	public void onClick(View v)
	{
		// Branches are checked in order, so an internal-pay label with a null account falls
		// through to the later checks.
		if((section.account != null) && (item).paymentButton.getText().toString().equals(item.section.dashboard.getResources().getString(R.string.payment_internal_pay)))
		{
			AppState.getInstance().setSourceAccount(section.account);
			
			((JimbaFragmentSlideMenu)item.section.dashboard.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(FragmentPayment.class);
		}
		else if(section.card != null && (item).paymentButton.getText().toString().equals(item.section.dashboard.getResources().getString(R.string.account_loan_pay)))
		{
			// A loan-pay label with a card present sets that card as the one to pay on the
			// own-accounts payment screen.
			AppState.getInstance().setCardToPay(section.card);
		    
	        ((JimbaFragmentSlideMenu)item.section.dashboard.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(FragmentPayment.class);	
		}
		else if((item).paymentButton.getText().toString().equals(item.section.dashboard.getResources().getString(R.string.card_pay)))
		{
			// The card-pay label leads to the same screen as loan-pay and stores section.card as
			// it stands.
			AppState.getInstance().setCardToPay(section.card);
		    
	        ((JimbaFragmentSlideMenu)item.section.dashboard.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(FragmentPayment.class);	
		}
		else if((item).paymentButton.getText().toString().equals(item.section.dashboard.getResources().getString(R.string.action_exchange_pay)))
		{
			// Exchange stores the combined id; for example "1234" plus "EUR" gives "1234EUR".
			AppState.getInstance().setSourceAccountId(item.accountId + item.currencyCode);
		    
	        ((JimbaFragmentSlideMenu)item.section.dashboard.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(FragmentExchangeBuy.class);
		}
		else
		{
			// Any other label sends the bare account id, without currency, to the domestic payment
			// screen.
			AppState.getInstance().setTargetAccount(item.accountId);
		    
	        ((JimbaFragmentSlideMenu)item.section.dashboard.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(hr.telleza.android.payment.domestic.FragmentPayment.class);
		}
	}
}
