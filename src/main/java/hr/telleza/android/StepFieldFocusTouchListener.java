/*
 * Moves focus to the confirm-PIN field on any touch, returning false so the touched view still
 * handles the event.
 */
package hr.telleza.android;

import android.view.MotionEvent;
import android.view.View;

final class StepFieldFocusTouchListener implements View.OnTouchListener {
	StepFieldFocusTouchListener(ActivityPersonalizeStep_2 step) {
		this.step = step;
	}
	
	
	final ActivityPersonalizeStep_2 step;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		step.confirmPinField.requestFocus();
		return false;
	}
}
