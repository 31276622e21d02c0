/*
 * Registers the scanner view for a single preview frame from the view's camera. A one-shot
 * callback fires once and is then dropped, so this task must run again for every later frame.
 */
package unnamed;

import android.hardware.Camera;

import com.renvozo.shanliao.app.settings.qrcode.widge.QRCodeView;

/**
 * Asks the camera for one more preview frame, which the scanner view decodes.
 */
public class QRCodePreviewRequest implements Runnable {
    final QRCodeView view;

    public QRCodePreviewRequest(QRCodeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Camera camera = QRCodeView.getCamera(view);
        if (camera != null) {
            try {
                camera.setOneShotPreviewCallback(view);
            } catch (RuntimeException e) {
                Logger2.error("QRCodePreviewRequest", e.toString());
            }
        }
    }
}
