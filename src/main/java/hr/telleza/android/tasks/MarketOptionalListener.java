/*
 * Handles the Upgrade button of the optional-upgrade dialog, opening the store page for
 * AppConstants.BASE_PACKAGE and then cancelling the executor just as the mandatory variant does.
 */
package hr.telleza.android.tasks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import hr.telleza.android.AppConstants;

final class MarketOptionalListener implements DialogInterface.OnClickListener {
	final TaskExecutor executor;
	MarketOptionalListener(TaskExecutor executor) {
		this.executor = executor;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse("market://details?id=" + AppConstants.BASE_PACKAGE));
		try {
			executor.startActivity(marketIntent);	
		} catch (Exception e){
			e.printStackTrace();
		}		
		
		// return cancel code and end activity
		executor.setResult(Activity.RESULT_CANCELED);
		// The cancel result is set even when the store opened, so this path never returns the
		// task's result intent to the caller.
		executor.finish();
		executor.app.onPinChange();
	}
}
