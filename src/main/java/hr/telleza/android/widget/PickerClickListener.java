/*
 * Opens the EditPicker's choice dialog on every click through showDialog.
 */
package hr.telleza.android.widget;

import android.view.View;

final class PickerClickListener implements View.OnClickListener {

	final EditPicker picker;
	
	PickerClickListener(EditPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public void onClick(View v) {
		picker.showDialog();
	}
}
