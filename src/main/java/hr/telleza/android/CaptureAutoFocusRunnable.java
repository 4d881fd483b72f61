/*
 * Starts another focus attempt only while previewActive is set; once it is false the one-second
 * focus loop ends.
 */
package hr.telleza.android;

final class CaptureAutoFocusRunnable implements Runnable {
	CaptureAutoFocusRunnable(CustomCaptureActivity activity) {
		this.activity = activity;
	}
	
	final CustomCaptureActivity activity;
	
	@Override
	public void run() {
		if (activity.previewActive) {
			activity.camera.autoFocus(activity.autoFocusCallback);
		}
	}
}
