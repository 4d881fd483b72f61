/*
 * Key listener for the progress dialog: returning true consumes the Search key, while every other
 * key returns false and gets the dialog's normal handling.
 */
package hr.telleza.android.tasks;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MenuKeyListener implements DialogInterface.OnKeyListener {
	final TaskExecutor executor;

	MenuKeyListener(TaskExecutor executor) {
		this.executor = executor;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
