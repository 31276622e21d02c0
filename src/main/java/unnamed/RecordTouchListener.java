/*
 * When a finger lifts, resets the camera fragment's state if camera type is 0, the fragment is
 * busy and the activity's skipFocusChange flag is off. A rapid click skips the reset.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;

public class RecordTouchListener implements View.OnTouchListener {
	final TakePhotoBaseActivity activity;

	public RecordTouchListener(TakePhotoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if ((UserPreferences.getCameraType(TakePhotoBaseActivity.getUserId(activity)) == 0) && (TakePhotoBaseActivity.getCameraFragment(activity).isBusy()) && (!TakePhotoBaseActivity.skipFocusChange)) {
				if (!CommonUtils.isRapidClick()) {
					TakePhotoBaseActivity.getCameraFragment(activity).resetState();
				}
			}
		}
		// Returning false lets the view's own touch handling, including click and long-press
		// detection, still run.
		return false;
	}
}
