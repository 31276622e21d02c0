/*
 * Looks up the activity's camera controller when the task runs, not when it is made, and restarts
 * its preview. A null controller makes the task do nothing.
 */
package unnamed;

import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;

/**
 * Starts the camera preview again, for devices whose first preview stays blank.
 */
public class RestartPreviewTask implements Runnable {

    final TakePhotoBaseActivity activity;

    public RestartPreviewTask(TakePhotoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CameraController controller = TakePhotoBaseActivity.getCameraController(activity);
        if (controller != null) {
            controller.startPreview();
        }
    }
}
