/*
 * On a long press, a paused fragment shows the camera permission dialog and a fragment that is not
 * resumed shows a camera-opening dialog. Only camera type 0 goes on. With more than 50 MiB free
 * and an idle fragment, it hides the switch, flash and close buttons. It then marks a photo as
 * taken, sets recorder quality 24 when a recorder exists, and stops the preview.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;
import com.renvozo.video.lib.MediaRecorder;

public class RecordLongClickListener implements View.OnLongClickListener {
	final TakePhotoBaseActivity activity;

	public RecordLongClickListener(TakePhotoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		if (TakePhotoBaseActivity.getCameraFragment(activity).isPaused()) {
			TakePhotoBaseActivity.getCameraFragment(activity).showPermissionDialog(activity.getString(R.string.set_camera_permission_tips));
		} else if (!TakePhotoBaseActivity.getCameraFragment(activity).isResumed()) {
			TakePhotoBaseActivity.getCameraFragment(activity).showDialog(activity, R.string.camera_opening);
		} else if (UserPreferences.getCameraType(TakePhotoBaseActivity.getUserId(activity)) == 0) {
			if (StorageUtils.getExternalStorageAvailableSize() <= 50 * 1024 * 1024) {
				ToastUtils.showGrayToastRes(activity, R.string.less_storage_size);
			} else if (!TakePhotoBaseActivity.getCameraFragment(activity).isBusy()) {
				TakePhotoBaseActivity.getSwitchCameraButton(activity).setVisibility(View.GONE);
				TakePhotoBaseActivity.getFlashButton(activity).setVisibility(View.GONE);
				TakePhotoBaseActivity.getCloseButton(activity).setVisibility(View.GONE);
				TakePhotoBaseActivity.getCameraFragment(activity).setPhotoTaken(true);

				MediaRecorder recorder = MediaRecorder.getInitedMediaRecorder();
				if (recorder != null)
					recorder.setRecorderQuality(24);

				TakePhotoBaseActivity.getCameraFragment(activity).stopPreview();
			}
		}
		// Returning false leaves the long press unconsumed on every path.
		return false;
	}
}
