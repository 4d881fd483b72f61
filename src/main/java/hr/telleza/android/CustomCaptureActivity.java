package hr.telleza.android;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import net.sourceforge.zbar.ImageScanner;

/**
 * Reads a QR code with the camera. The preview frames go to the zbar scanner; the first decoded
 * text is returned under "qr" with result code 333 (see CapturePreviewCallback).
 */
public class CustomCaptureActivity extends Activity {

	/**
	 * Id of the camera this screen opens.
	 */
	static int lastCameraId = 0;

	Activity activity;
	Camera camera;
	ImageScanner scanner;
	Handler handler;
	/**
	 * Cleared by stopScanning, so no further focus pass is queued.
	 */
	boolean previewActive = true;

	final Runnable autoFocusRunner = new CaptureAutoFocusRunnable(this);
	final Camera.AutoFocusCallback autoFocusCallback = new CaptureAutoFocusCallback(this);
	private final Camera.PreviewCallback previewCallback = new CapturePreviewCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		handler = new Handler();
		scanner = new ImageScanner();
		camera = Camera.open(lastCameraId);
		setContentView(new CameraPreview(this, camera, previewCallback, autoFocusCallback));
	}

	/**
	 * Turns the preview to match the display rotation of the given activity.
	 */
	void setDisplayOrientation(Activity activity, int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int degrees = 0;
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
		}
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (360 - (info.orientation + degrees) % 360) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}

	void stopScanning() {
		previewActive = false;
		handler.removeCallbacks(autoFocusRunner);
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopScanning();
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		finish();
	}
}
