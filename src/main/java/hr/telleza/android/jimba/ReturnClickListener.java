/*
 * Returns from the payment info screen to the login screen if it was opened before login,
 * otherwise to home, and finishes the info screen.
 */
package hr.telleza.android.jimba;

import android.content.Intent;
import android.view.View;

import hr.telleza.android.ActivityLogin;
import hr.telleza.android.utils.FragmentFactory;

final class ReturnClickListener implements android.view.View.OnClickListener
{
	final IPSPaymentInfoActivity activity;

	ReturnClickListener(IPSPaymentInfoActivity params)
	{
		this.activity = params;
	}

	public void onClick(View v)
	{
		// Only isFromBeforeLogin is consulted here; there is no logged-out check.
		Intent mIntent = activity.isFromBeforeLogin ? ( new Intent(activity, FragmentFactory.getInstance().resolveClass(ActivityLogin.class))) : (new Intent(activity, FragmentFactory.getInstance().resolveClass(ActivityHome.class)));
		activity.startActivity(mIntent);
		activity.finish();
	}
}
