/*
 * Focus callback for the QR scanner; whether or not focus succeeded, it asks the preview to
 * schedule the next focus 1000 ms later.
 */
package unnamed;

import android.hardware.Camera;

import com.renvozo.shanliao.app.settings.qrcode.widge.CameraPreview;

/**
 * After each focus the scanner focuses again a second later, so the code stays sharp.
 */
public class CameraAutoFocusCallback implements Camera.AutoFocusCallback {
    final CameraPreview preview;

    public CameraAutoFocusCallback(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        CameraPreview.scheduleFocus(preview, 1000L);
    }
}
