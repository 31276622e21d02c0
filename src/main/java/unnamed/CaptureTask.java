/*
 * Pairs a CaptureCallback with a CameraGlView.SaveMode. decode turns camera JPEG bytes into a
 * bitmap rotated by the given degrees, and deliver passes a finished bitmap to the callback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/** One picture asked for through CameraController.takePicture: where it goes and how it is kept. */
public class CaptureTask {
    final CaptureCallback callback;
    final CameraGlView.SaveMode saveMode;

    CaptureTask(CaptureCallback callback, CameraGlView.SaveMode saveMode) {
        this.callback = callback;
        this.saveMode = saveMode;
    }

    /** Decodes the camera's JPEG, turned upright by the given degrees. */
    static Bitmap decode(byte[] jpeg, int degrees) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // A failed decode returns null. Any multiple of 360, including 0 and -360, skips the
        // rotation, while 90 yields a new rotated and filtered copy.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Hands the picture to the callback, as a thumbnail first. */
    void deliver(Bitmap bitmap) {
        callback.onThumbnailReady(bitmap);
        callback.onPictureTaken(bitmap);
    }
}
