/*
 * On the negative button, clears dialogShowing and dismisses the dialog without changing the
 * picker's date.
 */
package hr.telleza.android.widget;

import android.content.DialogInterface;

final class DatePickerNegativeListener implements DialogInterface.OnClickListener {


	final DateEditPicker picker;

	DatePickerNegativeListener(DateEditPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		picker.dialogShowing = false;
		dialog.dismiss();
	}
}
