/*
 * Handles the Upgrade button of the mandatory-upgrade dialog: it opens the store page for
 * AppConstants.BASE_PACKAGE through a market: URI, then ends the executor with RESULT_CANCELED.
 */
package hr.telleza.android.tasks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import hr.telleza.android.AppConstants;

final class MarketMandatoryListener implements DialogInterface.OnClickListener {
	final TaskExecutor executor;

	MarketMandatoryListener(TaskExecutor executor) {
		this.executor = executor;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse("market://details?id=" + AppConstants.BASE_PACKAGE));
		// With no app able to handle the market: URI, startActivity throws; the exception is only
		// printed, so the executor still finishes below.
		try {
			executor.startActivity(marketIntent);	
		} catch (Exception e){
			e.printStackTrace();
		}
		
		// handle failure - return code and end activity
		executor.setResult(Activity.RESULT_CANCELED);
		executor.finish();		
		executor.app.onPinChange();
	}
}
