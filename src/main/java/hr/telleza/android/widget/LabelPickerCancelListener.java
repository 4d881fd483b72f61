/*
 * On cancel, clears dialogShowing, dismisses the dialog and then sets label.dialog to null,
 * leaving label.date unchanged.
 */
package hr.telleza.android.widget;

import android.content.DialogInterface;

final class LabelPickerCancelListener implements DialogInterface.OnCancelListener {

	final DateEditPickerWDefaultLabel label;

	LabelPickerCancelListener(DateEditPickerWDefaultLabel label) {
		this.label = label;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		label.dialogShowing = false;
		dialog.dismiss();
		label.dialog = null;
	}
}
