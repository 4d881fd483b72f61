/*
 * Handles the No button of the pre-confirmation dialog: the task is never started and the activity
 * finishes with a cancel status.
 */
package hr.telleza.android.tasks;

import android.content.DialogInterface;
import android.content.Intent;

final class DeclineClickListener implements DialogInterface.OnClickListener {
	final TaskExecutor executor;

	DeclineClickListener(TaskExecutor executor) {
		this.executor = executor;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// dismiss and remove dialog
		TaskExecutor.dismissDialog(dialog);
		try { executor.removeDialog(TaskExecutor.EXTRA_TASK_PRECONFIRM_DIALOG); } catch (Throwable t) {}
		
		// return cancel status
		Intent resultIntent = new Intent();
		resultIntent.putExtra("hr.telleza.android.TASK_STATUS", -1);
		// Uses result code 2 rather than RESULT_CANCELED, with TASK_STATUS set to -1 in the
		// returned extras.
		executor.setResult(2, resultIntent);
		executor.finish();
	}
}
