/*
 * Receives camera error notifications and only logs the error code, without releasing or reopening
 * the camera.
 */
package unnamed;

import android.hardware.Camera;
import android.util.Log;

public class CameraErrorCallback implements Camera.ErrorCallback {
    public CameraErrorCallback() {
    }

    @Override
    public void onError(int error, Camera camera) {
        Log.e("CameraErrorCallback", "Got camera error callback. error=" + error);
    }
}
