/*
 * SurfaceView that shows a camera's live preview and drives its frame and focus callbacks: it
 * registers itself with its own holder, attaches the camera when the surface is created, and on
 * every surface change restarts the preview in portrait with the given preview and autofocus
 * callbacks.
 */
package hr.telleza.android;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/** A basic Camera preview class */
public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback, Camera.AutoFocusCallback autoFocusCallback) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCallback;
        this.autoFocusCallback = autoFocusCallback;
        holder = getHolder();
        holder.addCallback(this);
        // The push-buffer type is only needed on very old Android versions and is ignored on newer
        // ones.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.d("DBG", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        if (this.holder.getSurface() != null) {
            try {
                // The preview is stopped before reconfiguring; if none is running, the failure is
                // ignored.
                camera.stopPreview();
            } catch (Exception e){
            }

            try {
                // Rotates only the shown preview by 90 degrees; frame bytes passed to the preview
                // callback stay unrotated.
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(this.holder);
                camera.setPreviewCallback(previewCallback);
                camera.startPreview();
                camera.autoFocus(autoFocusCallback);

            } catch (Exception e){
                Log.d("DBG", "Error starting camera preview: " + e.getMessage());
            }
        }
    }
}
