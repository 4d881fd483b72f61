/*
 * Leaves the payment screen through its navigation button. Users who came from before login or
 * have logged out go to the login screen, others go home, and the payment activity is finished so
 * it leaves the back stack.
 */
package hr.telleza.android.jimba;

import android.content.Intent;
import android.view.View;

import hr.telleza.android.ActivityLogin;
import hr.telleza.android.utils.FragmentFactory;

final class HomeNavigationClickListener implements android.view.View.OnClickListener
{
	final IPSPaymentActivity activity;

	HomeNavigationClickListener( IPSPaymentActivity params)
	{
		this.activity = params;
	}


	public void onClick(View v)
	{
		Intent mIntent = (activity.isFromBeforeLogin || activity.loggedOut) ? (new Intent(activity, FragmentFactory.getInstance().resolveClass(ActivityLogin.class))) : (new Intent(activity, FragmentFactory.getInstance().resolveClass(ActivityHome.class)));
		activity.startActivity(mIntent);
		activity.finish();
	}
}
