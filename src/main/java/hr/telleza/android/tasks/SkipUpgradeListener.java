/*
 * Handles the Skip button of the optional-upgrade dialog: it removes the dialog and reprocesses
 * the stored result with version checking off, so normal success or error handling follows.
 */
package hr.telleza.android.tasks;

import android.content.DialogInterface;

final class SkipUpgradeListener implements DialogInterface.OnClickListener {
	final TaskExecutor executor;

	SkipUpgradeListener(TaskExecutor executor) {
		this.executor = executor;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try { executor.removeDialog(TaskExecutor.EXTRA_UPGRADE_DIALOG_OPTIONAL); } catch (Throwable t) {}
		
		// handle task status without checking the version again
		executor.handleTaskStatus(executor.state.getResultIntent(), false, false);
	}
}
