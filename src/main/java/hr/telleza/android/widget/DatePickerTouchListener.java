/*
 * Turns each finger-up touch into performClick on the view, and returns false so the view still
 * receives and handles the touch itself.
 */
package hr.telleza.android.widget;

import android.view.MotionEvent;
import android.view.View;

final class DatePickerTouchListener implements View.OnTouchListener {

	final DateEditPicker picker;

	DatePickerTouchListener(DateEditPicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.performClick();
		}
		return false;
	}
}
