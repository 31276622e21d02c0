/*
 * Routes touches on the camera view. Multi-finger events go to the activity's zoom handling and
 * are consumed. Single-finger events go to its gesture detector, whose result is returned.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;

public class ZoomTouchListener implements View.OnTouchListener {
	final TakePhotoBaseActivity activity;

	public ZoomTouchListener(TakePhotoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// A lift resets the stored pointer count to 0 before the event is routed.
			TakePhotoBaseActivity.setPointerCount(activity, 0);
		}

		if (event.getPointerCount() > 1) {
			TakePhotoBaseActivity.handleZoomTouch(activity, event);
		} else {
			return TakePhotoBaseActivity.getGestureDetector(activity).onTouchEvent(event);
		}
		return true;
	}
}
