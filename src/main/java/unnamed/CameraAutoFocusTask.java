/*
 * Runs one autofocus on the preview's camera, with the preview's own callback, and only when
 * CameraPreview.canFocus allows it; a failure is logged and not thrown.
 */
package unnamed;

import com.renvozo.shanliao.app.settings.qrcode.widge.CameraPreview;

/**
 * Asks the scanner's camera to focus again, while it still previews.
 */
public class CameraAutoFocusTask implements Runnable {
    final CameraPreview preview;

    public CameraAutoFocusTask(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        if (CameraPreview.canFocus(preview)) {
            // Camera.autoFocus throws a RuntimeException when the camera cannot focus at that
            // moment; catching it keeps the thread that runs this task alive.
            try {
                CameraPreview.getCamera(preview).autoFocus(preview.autoFocusCallback);
            } catch (RuntimeException e) {
                Logger2.error("CameraAutoFocusTask", e.toString());
            }
        }
    }
}
