/*
 * Dialog fragment that returns whatever Dialog setDialog stored, so setDialog must run before
 * showing.
 */
package hr.telleza.android.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ErrorDialog extends DialogFragment {
	private Dialog dialog;
	
	public final void setDialog(Dialog dialog) { this.dialog = dialog; }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return dialog;
	}
}
