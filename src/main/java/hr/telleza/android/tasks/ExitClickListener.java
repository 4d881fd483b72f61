/*
 * Handles the Cancel button of the optional-upgrade dialog: it returns RESULT_CANCELED without a
 * result intent, finishes the executor, then calls the application's onPinChange hook.
 */
package hr.telleza.android.tasks;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final TaskExecutor executor;

	ExitClickListener(TaskExecutor executor) {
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
