/*
 * On gaining focus, hides the soft keyboard for the EditPicker through EditPicker.hideSoftInput;
 * losing focus does nothing.
 */
package hr.telleza.android.widget;

import android.view.View;

final class PickerFocusListener implements View.OnFocusChangeListener {

    final EditPicker picker;

    PickerFocusListener(EditPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            EditPicker.hideSoftInput(picker);
        }
    }
}
