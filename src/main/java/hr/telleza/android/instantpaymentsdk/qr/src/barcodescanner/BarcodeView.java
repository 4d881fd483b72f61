package hr.telleza.android.instantpaymentsdk.qr.src.barcodescanner;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Camera preview that hands each preview frame to zxing's QR reader and reports the decoded text
 * to its callback. The camera is opened by resume() once decoding has started and released by
 * pause().
 */
public class BarcodeView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface BarcodeCallback {
        void barcodeResult(String text);
    }

    private final QRCodeReader reader = new QRCodeReader();
    private BarcodeCallback callback;
    private Camera camera;
    private boolean surfaceReady;
    // The same code stays in front of the camera for many frames; it is reported once.
    private String lastText;

    public BarcodeView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Starts decoding: every code read from now on goes to the callback until pause().
     */
    public void decodeContinuous(BarcodeCallback callback) {
        this.callback = callback;
        resume();
    }

    public void resume() {
        lastText = null;
        if (callback == null || camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            // No camera, or no permission to use it: nothing is scanned.
            camera = null;
            return;
        }
        if (surfaceReady) {
            startPreview();
        }
    }

    public void pause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException e) {
            android.util.Log.d("BarcodeView", "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (callback == null || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The preview arrives as NV21: its first width * height bytes are the grey image zxing
        // reads.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        String text;
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            text = result.getText();
        } catch (ReaderException e) {
            // No code in this frame.
            return;
        } finally {
            reader.reset();
        }
        if (!text.equals(lastText)) {
            lastText = text;
            callback.barcodeResult(text);
        }
    }
}
