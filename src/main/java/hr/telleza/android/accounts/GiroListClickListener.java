/*
 * Click handler that closes the current-account details screen with result code -1, the value of
 * Activity.RESULT_OK, and an intent whose result extra is 2.
 */
package hr.telleza.android.accounts;

import android.content.Intent;
import android.view.View;

final class GiroListClickListener implements View.OnClickListener
{
	final ActivityAccountCurrentDetails details;

	GiroListClickListener(ActivityAccountCurrentDetails accountCurrentDetails)
	{
		details = accountCurrentDetails;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(details, FragmentAccountListGiro.class);
		intent.putExtra("result", 2);
		details.setResult(-1, intent);
		details.finish();
	}
}
