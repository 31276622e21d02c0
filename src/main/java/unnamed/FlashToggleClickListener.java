/*
 * Toggles flash on click, saving the choice for each user and swapping the flash button icon. A
 * stored flash value of 0 sets flash off, stores 1 and shows the close icon. Any other value sets
 * torch (camera type 0) or off (other types), stores 0 and shows the open icon.
 */
package unnamed;

import android.hardware.Camera;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;

public class FlashToggleClickListener implements View.OnClickListener {
	final TakePhotoBaseActivity activity;

	public FlashToggleClickListener(TakePhotoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Drops clicks within 200 ms of the last one, and clicks before any controller exists. It
		// also needs a ready, idle fragment to go on.
		if (CommonUtils.isWithinInterval(200) || (TakePhotoBaseActivity.getCameraController(activity) == null)) {
			return;
		}

		if (TakePhotoBaseActivity.getCameraFragment(activity).isReady() && (!TakePhotoBaseActivity.getCameraFragment(activity).isBusy())) {
			if (UserPreferences.getCameraFlash(TakePhotoBaseActivity.getUserId(activity)) == 0) {
				// 关闭闪光灯
				TakePhotoBaseActivity.getCameraController(activity).setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				UserPreferences.setCameraFlash(TakePhotoBaseActivity.getUserId(activity), 1);
				TakePhotoBaseActivity.getFlashButton(activity).setImageResource(R.drawable.camera_flash_close);
			} else {
				// 打开闪光灯
				if (UserPreferences.getCameraType(TakePhotoBaseActivity.getUserId(activity)) == 0) {
					TakePhotoBaseActivity.getCameraController(activity).setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				} else {
					TakePhotoBaseActivity.getCameraController(activity).setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				}
				UserPreferences.setCameraFlash(TakePhotoBaseActivity.getUserId(activity), 0);
				TakePhotoBaseActivity.getFlashButton(activity).setImageResource(R.drawable.camera_flash_open);
			}
		}
	}
}
