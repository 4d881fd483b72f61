/*
 * Opens the DateEditPicker's dialog on every click by calling showDialog.
 */
package hr.telleza.android.widget;

import android.view.View;

final class DatePickerClickListener implements View.OnClickListener {

	final DateEditPicker picker;
	
	DatePickerClickListener(DateEditPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public void onClick(View v) {
		picker.showDialog();
	}
}
