/*
 * Scans each camera preview frame with the activity's ZBar scanner, and on the first frame that
 * yields symbols stops the camera and returns the decoded text.
 */
package hr.telleza.android;

import android.content.Intent;
import android.hardware.Camera;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;

final class CapturePreviewCallback implements Camera.PreviewCallback {
	CapturePreviewCallback(CustomCaptureActivity activity) {
		this.activity = activity;
	}

	final CustomCaptureActivity activity;
	
	@Override
	public void onPreviewFrame(byte[] datas, Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		
		activity.setDisplayOrientation(activity.activity, CustomCaptureActivity.lastCameraId);
		Camera.Size size = parameters.getPreviewSize();
		// Y800 is 8-bit grayscale, so the scanner reads width times height bytes, e.g. 307200 for
		// 640x480.
		Image barcode = new Image(size.width, size.height, "Y800");
		barcode.setData(datas);

		int result = activity.scanner.scanImage(barcode);

		if (result != 0) {
			activity.stopScanning();
			activity.camera.setPreviewCallback(null);
			activity.camera.stopPreview();
			Intent it = new Intent();
			// Each symbol overwrites the qr extra, so the intent returned with code 333 carries
			// the last symbol's text.
			for (Symbol sym : activity.scanner.getResults()) {
				it.putExtra("qr", sym.getData());
				activity.setResult(333, it);
				activity.finish();
			}
		}
		
	}
}
