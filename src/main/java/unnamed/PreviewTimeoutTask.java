/*
 * Runs 3500 ms after each preview start. If no frame has arrived and a certain package is
 * installed, it posts CameraErrorEvent, clears busy and focusing, and sets the camera state to
 * IDLE.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

class PreviewTimeoutTask implements Runnable {
    final BaseCameraFragment fragment;

    PreviewTimeoutTask(BaseCameraFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (!fragment.frameReceived && AppVersion2.isPackageInstalled("com.iqoo.secure")) {
            EventBus.getDefault().post(new CameraErrorEvent());
            fragment.busy = false;
            fragment.focusing = false;
            fragment.cameraModel.setCameraState(CameraController.State.IDLE);
        }
    }
}
