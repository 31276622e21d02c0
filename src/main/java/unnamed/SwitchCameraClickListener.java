/*
 * Forwards every click to the activity's triggerShot, without any rapid-click or busy check of its
 * own.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;

public class SwitchCameraClickListener implements View.OnClickListener {
	final TakePhotoBaseActivity activity;

	public SwitchCameraClickListener(TakePhotoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TakePhotoBaseActivity.triggerShot(activity);
	}
}
