/*
 * Hides the soft keyboard when the DateEditPicker gains focus and an input method is active, using
 * the picker's window token; losing focus does nothing.
 */
package hr.telleza.android.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class DatePickerFocusListener implements View.OnFocusChangeListener {

	final DateEditPicker picker;
	
	DatePickerFocusListener(DateEditPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			InputMethodManager imm = (InputMethodManager) picker.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive())
					imm.hideSoftInputFromWindow(picker.getWindowToken(), 0);
		}
	}
}
