/*
 * Runs on the photo fragment's handler after a picture is saved. It posts a sticky event 1, then
 * selects the camera for the stored facing; with a stored value of 0 it also turns the flash off.
 */
package unnamed;
import org.greenrobot.eventbus.EventBus;

class PhotoModeResetTask implements Runnable {
    final CameraPhotoFragment.CameraStateListener stateListener;

    PhotoModeResetTask(CameraPhotoFragment.CameraStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void run() {
        BaseIndexedItemImpl event = new BaseIndexedItemImpl(1);
        EventBus.getDefault().postSticky(event);
        // The preference is read by the fragment's cameraId, so a value changed since preview
        // start takes effect here.
        if (UserPreferences.getCameraIsFront(stateListener.fragment.cameraId) == 0) {
            stateListener.fragment.selectCameraIdForFacing(true);
            stateListener.fragment.setFlashMode("off");
        } else {
            stateListener.fragment.selectCameraIdForFacing(false);
        }
    }
}
