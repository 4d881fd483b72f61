/*
 * Handles the Yes button of the pre-confirmation dialog by removing that dialog and then starting
 * the background task through TaskExecutor.startTask, which builds a fresh result intent.
 */
package hr.telleza.android.tasks;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final TaskExecutor executor;

	ConfirmClickListener(TaskExecutor executor) {
		this.executor = executor;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// remove precondition dialogs
		try { executor.removeDialog(TaskExecutor.EXTRA_TASK_PRECONFIRM_DIALOG); } catch (Throwable t) {}
		
		// do background task
		executor.startTask();
	}
}
