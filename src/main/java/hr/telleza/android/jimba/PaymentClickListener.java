/*
 * Makes the tapped row's card the payment source in AppState, then switches the slide menu in
 * container_frame_slidemenu to the own-accounts FragmentPayment screen.
 */
package hr.telleza.android.jimba;

import android.view.View;

import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.menu.JimbaFragmentSlideMenu;
import hr.telleza.android.payment.ownaccounts.FragmentPayment;
import hr.telleza.android.utils.AppState;

final class PaymentClickListener implements android.view.View.OnClickListener
{
	final FragmentDashboard.DashboardAccountItem.AccountItemViewHolder item;
	final FragmentDashboard.DashboardAccountItem section;

	PaymentClickListener(FragmentDashboard.DashboardAccountItem.AccountItemViewHolder params, FragmentDashboard.DashboardAccountItem params1)
	{
		this.item = params;
		this.section = params1;
	}


	public void onClick(View v)
	{
		// The card is stored before the menu switch, so the payment screen can read it from
		// AppState once shown.
		AppState.getInstance().setSourceCard(section.card);
		
        ((JimbaFragmentSlideMenu)item.section.dashboard.getFragmentManager().findFragmentById(R.id.container_frame_slidemenu)).selectClass(FragmentPayment.class);
	}
}
