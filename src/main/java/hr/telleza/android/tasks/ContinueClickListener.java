/*
 * Closes whichever result dialog (success, error, fail or exit) is showing and ends the executor
 * with the result intent kept in its TaskState, so the caller gets the task's status.
 */
package hr.telleza.android.tasks;

import android.content.DialogInterface;

final class ContinueClickListener implements DialogInterface.OnClickListener {
	final TaskExecutor executor;

	ContinueClickListener(TaskExecutor executor) {
		this.executor = executor;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// dismiss and clean dialogs
		try { executor.removeDialog(TaskExecutor.EXTRA_TASK_SUCCESS_DIALOG); } catch (Throwable t) {}
		// Each removal has its own try so that a failure for one dialog ID does not skip the later
		// ones.
		try { executor.removeDialog(TaskExecutor.EXTRA_TASK_ERROR_DIALOG); } catch (Throwable t) {}
		try { executor.removeDialog(TaskExecutor.EXTRA_TASK_FAIL_DIALOG); } catch (Throwable t) {}
		try { executor.removeDialog(TaskExecutor.EXTRA_TASK_EXIT_DIALOG); } catch (Throwable t) {}		
		
		// handle success or failure - return code and end activity
		executor.finishWithResult(executor.state.getResultIntent());		
	}
}
