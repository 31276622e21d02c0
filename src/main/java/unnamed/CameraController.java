package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

/**
 * Camera preview source that renders into a SurfaceTexture.
 */
public interface CameraController {
    public void setPreviewTexture(SurfaceTexture texture);

    public void startPreview();

    public Camera.Size getPreviewSize();
}
