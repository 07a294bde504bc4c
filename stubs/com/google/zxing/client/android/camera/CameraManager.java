// Stand-in for the Android QR scanning library's camera holder (com.google.zxing.client.android),
// which no package registry here serves: opens the back camera for ScanSurfaceView and switches
// its torch.
package com.google.zxing.client.android.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public final class CameraManager {
    private Camera camera;

    /** Opens the camera, shows its preview in holder and hands every frame to callback. */
    public void open(SurfaceHolder holder, Camera.PreviewCallback callback) throws IOException {
        if (camera != null) return;
        camera = Camera.open();
        if (camera == null) throw new IOException("no camera");
        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback(callback);
        camera.startPreview();
    }

    public boolean isOpen() {
        return camera != null;
    }

    /** Size of the preview frames, or null while closed. */
    public Camera.Size getPreviewSize() {
        return camera == null ? null : camera.getParameters().getPreviewSize();
    }

    public void close() {
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void offLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /** The torch state asked for last; false while the camera is closed. */
    public boolean isLightOn() {
        return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    private void setFlashMode(String mode) {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        List<String> supported = parameters.getSupportedFlashModes();
        if (supported != null && !supported.contains(mode)) return;
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }
}
