/*
 * Hides the activity's guide layout on any touch and returns true, so the event counts as consumed
 * and the view handles it no further.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;

public class HideViewOnTouchListener implements View.OnTouchListener {
	final TakePhotoBaseActivity activity;

	public HideViewOnTouchListener(TakePhotoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TakePhotoBaseActivity.getGuideLayout(activity).setVisibility(View.GONE);
		return true;
	}
}
