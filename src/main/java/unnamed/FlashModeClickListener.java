/*
 * Switches between front and back cameras on click. It ignores clicks within 200 ms and clicks
 * while the camera fragment is not ready or is busy. When the user's stored front-camera
 * preference matches the controller's current facing, it flips that preference and may set flash
 * off before switchCamera runs.
 */
package unnamed;

import android.hardware.Camera;
import android.view.View;

import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;

public class FlashModeClickListener implements View.OnClickListener {
	final TakePhotoBaseActivity activity;

	public FlashModeClickListener(TakePhotoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isWithinInterval(200)) {
			return;
		}

		if ((!TakePhotoBaseActivity.getCameraFragment(activity).isReady()) || TakePhotoBaseActivity.getCameraFragment(activity).isBusy()) {

		} else {
			if ((UserPreferences.getCameraIsFront(TakePhotoBaseActivity.getUserId(activity)) == 1) && (!TakePhotoBaseActivity.getCameraController(activity).isFacingBack())) {
				// 当前为前置，切换到后置
				UserPreferences.setCameraIsFront(TakePhotoBaseActivity.getUserId(activity), 0);
				TakePhotoBaseActivity.getCameraController(activity).setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			} else if ((UserPreferences.getCameraIsFront(TakePhotoBaseActivity.getUserId(activity)) == 0) && (TakePhotoBaseActivity.getCameraController(activity).isFacingBack())) {
				// 当前为后置，切换到前置
				UserPreferences.setCameraIsFront(TakePhotoBaseActivity.getUserId(activity), 1);

				// On the switch to front, flash is forced off only for camera type 0. The stored
				// flash value makes no difference to the mode chosen.
				if (UserPreferences.getCameraType(TakePhotoBaseActivity.getUserId(activity)) == 0) {
					if (UserPreferences.getCameraFlash(TakePhotoBaseActivity.getUserId(activity)) == 0) {
						TakePhotoBaseActivity.getCameraController(activity).setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					} else {
						TakePhotoBaseActivity.getCameraController(activity).setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					}
				}
			}
			// This is reached even when the preference and the facing disagree. In that case the
			// camera switches and the preference stays unchanged.
			TakePhotoBaseActivity.getCameraController(activity).switchCamera();
		}
	}
}
