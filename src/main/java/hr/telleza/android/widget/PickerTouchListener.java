/*
 * Turns each finger-up touch into performClick on the view, and returns false so normal touch
 * handling still runs.
 */
package hr.telleza.android.widget;

import android.view.MotionEvent;
import android.view.View;

final class PickerTouchListener implements View.OnTouchListener {

	final EditPicker picker;

	PickerTouchListener(EditPicker picker) {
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
