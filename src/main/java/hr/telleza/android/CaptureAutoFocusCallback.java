/*
 * Each time a focus attempt ends, successful or not, schedules the activity's autoFocusRunner one
 * second later, so focusing repeats.
 */
package hr.telleza.android;

import android.hardware.Camera;

/* Mimic continuous auto-focusing */
final class CaptureAutoFocusCallback implements Camera.AutoFocusCallback {
	CaptureAutoFocusCallback(CustomCaptureActivity activity) {
		this.activity = activity;
	}
	
	final CustomCaptureActivity activity;
	
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		activity.handler.postDelayed(activity.autoFocusRunner, 1000);
	}
}
