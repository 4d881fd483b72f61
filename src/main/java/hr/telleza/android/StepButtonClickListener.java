/*
 * Any click on the attached view opens the personalization step's image picker through
 * startImagePicker.
 */
package hr.telleza.android;

import android.view.View;

final class StepButtonClickListener implements View.OnClickListener {
	StepButtonClickListener(ActivityPersonalizeStep_2 step) {
		this.step = step;
	}
	
	
	final ActivityPersonalizeStep_2 step;
	
	@Override
	public void onClick(final View view) {
		step.startImagePicker();
	}
}
