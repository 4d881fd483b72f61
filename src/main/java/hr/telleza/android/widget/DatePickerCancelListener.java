/*
 * When the date dialog is cancelled, clears the picker's dialogShowing flag and dismisses the
 * dialog, leaving the picker's date unchanged.
 */
package hr.telleza.android.widget;

import android.content.DialogInterface;

final class DatePickerCancelListener implements DialogInterface.OnCancelListener {

	final DateEditPicker picker;

	DatePickerCancelListener(DateEditPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		picker.dialogShowing = false;
		dialog.dismiss();
	}
}
