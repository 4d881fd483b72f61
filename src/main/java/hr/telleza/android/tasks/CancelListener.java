package hr.telleza.android.tasks;

import android.content.DialogInterface;

/**
 * Registered only on cancelable progress dialogs. It stops the task and finishes without result
 * data.
 */
final class CancelListener implements DialogInterface.OnCancelListener {
	final TaskExecutor executor;

	CancelListener(TaskExecutor executor) {
		this.executor = executor;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// stop background task
		executor.state.cancelTask();
		
		// return - task canceled (return without success or error code)
		executor.finishWithResult(null);
	}
}
