/*
 * Opens the album picker from the camera screen. It skips rapid repeat clicks and clicks while the
 * camera fragment is busy.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;

public class OpenAlbumClickListener implements View.OnClickListener {
	final TakePhotoBaseActivity activity;

	public OpenAlbumClickListener(TakePhotoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}

		if (TakePhotoBaseActivity.getCameraFragment(activity).isBusy()) {
			return;
		}
		// 52428800 bytes is 50 MiB. With less free storage a toast is shown and the picker stays
		// closed. Otherwise the fragment is marked as having taken a photo first.
		if (!StorageUtils.hasEnoughStorage(52428800L)) {
			ToastUtils.showGrayToastRes(TakePhotoBaseActivity.getContext(activity), R.string.less_storage_size);
		} else {
			TakePhotoBaseActivity.getCameraFragment(activity).setPhotoTaken(true);
			TakePhotoBaseActivity.startAlbumPicker(activity);
		}
	}
}
