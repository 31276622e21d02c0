/*
 * Null maps to null; otherwise a new CameraSize copies the width and height.
 */
package unnamed;

import android.hardware.Camera;

/** Turns the camera's sizes into the app's CameraSize. */
public class CameraSizeConverter {
    public static CameraSize toCameraSize(Camera.Size size) {
        return size == null ? null : new CameraSize(size.width, size.height);
    }
}
