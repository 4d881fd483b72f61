/*
 * Click handler for the savings details screen. It opens the account overview activity, resolved
 * through FragmentFactory, and passes that screen's accountId on under the same key.
 */
package hr.telleza.android.accounts;

import android.content.Intent;
import android.view.View;

final class SavingsOverviewClickListener implements View.OnClickListener
{
	final ActivityAccountSavingsDetails details;

	SavingsOverviewClickListener(ActivityAccountSavingsDetails accountSavingsDetails)
	{
		details = accountSavingsDetails;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(details, hr.telleza.android.utils.FragmentFactory.getInstance().resolveClass(
				ActivityAccountOverview.class));
		intent.putExtra("accountId", details.accountId);
		details.startActivity(intent);
	}
}
