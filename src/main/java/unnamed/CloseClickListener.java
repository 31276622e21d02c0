/*
 * Closes the take-photo activity on click, but skips rapid repeat clicks.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;

public class CloseClickListener implements View.OnClickListener {
	final TakePhotoBaseActivity activity;

	public CloseClickListener(TakePhotoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isRapidClick()) {
			return;
		}
		// A busy camera fragment makes the click return early, so the activity stays open.
		if (TakePhotoBaseActivity.getCameraFragment(activity).isBusy()) {
			return;
		}

		if (3 == TakePhotoBaseActivity.getTakePhotoFlag(activity)) {
			activity.finish();
		} else {
			activity.finish();
		}
	}
}
