/*
 * Runs on the video fragment's handler once the preview is restored. It clears finishing so
 * finishToPreview can run again, posts a sticky event 1 and selects the camera for the stored
 * facing.
 */
package unnamed;
import org.greenrobot.eventbus.EventBus;

class VideoModeResetTask implements Runnable {
    final CameraVideoFragment fragment;

    VideoModeResetTask(CameraVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.finishing = false;
        BaseIndexedItemImpl event = new BaseIndexedItemImpl(1);
        EventBus.getDefault().postSticky(event);
        // A stored value of 0 selects the camera for true and turns the flash off; any other value
        // selects it for false.
        if (UserPreferences.getCameraIsFront(fragment.cameraId) == 0) {
            fragment.selectCameraIdForFacing(true);
            fragment.setFlashMode("off");
        } else {
            fragment.selectCameraIdForFacing(false);
        }
    }
}
