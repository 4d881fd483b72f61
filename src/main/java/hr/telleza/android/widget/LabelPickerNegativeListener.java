/*
 * On the negative button, clears dialogShowing, dismisses the dialog and sets label.dialog to
 * null, leaving label.date as it was.
 */
package hr.telleza.android.widget;

import android.content.DialogInterface;

final class LabelPickerNegativeListener implements DialogInterface.OnClickListener {

	final DateEditPickerWDefaultLabel label;

	LabelPickerNegativeListener(DateEditPickerWDefaultLabel label) {
		this.label = label;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		label.dialogShowing = false;
		dialog.dismiss();
		label.dialog = null;
	}
}
