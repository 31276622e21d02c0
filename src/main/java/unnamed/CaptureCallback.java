/*
 * Both methods receive the same bitmap, the thumbnail call first, as CaptureTask.deliver calls
 * them.
 */
package unnamed;

import android.graphics.Bitmap;

/** Receives a picture that the camera fragment took (CameraController.takePicture). */
public interface CaptureCallback {
    void onThumbnailReady(Bitmap bitmap);

    void onPictureTaken(Bitmap bitmap);
}
