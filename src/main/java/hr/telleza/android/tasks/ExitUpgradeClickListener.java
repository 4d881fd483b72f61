/*
 * Handles the Cancel button of the mandatory-upgrade dialog, ending the executor with
 * RESULT_CANCELED and then calling the application's onPinChange hook; no result intent is
 * attached.
 */
package hr.telleza.android.tasks;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitUpgradeClickListener implements DialogInterface.OnClickListener {
	final TaskExecutor executor;

	ExitUpgradeClickListener(TaskExecutor executor) {
		this.executor = executor;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// handle failure - return code and end activity
		executor.setResult(Activity.RESULT_CANCELED);
		executor.finish();		
		executor.app.onPinChange();
	}
}
