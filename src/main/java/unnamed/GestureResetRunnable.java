/*
 * Sends a synthetic tap, a down and then an up event, to the activity's gesture layout.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;

public class GestureResetRunnable implements Runnable {
	final TakePhotoBaseActivity activity;

	public GestureResetRunnable(TakePhotoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Both events use (-100, -100), a point outside the layout's own bounds, with the current
		// uptime as the down and event time.
		TakePhotoBaseActivity.getGestureLayout(activity).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock
				.uptimeMillis(), MotionEvent.ACTION_DOWN, -100.0F, -100.0F, 0));
		TakePhotoBaseActivity.getGestureLayout(activity).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock
				.uptimeMillis(), MotionEvent.ACTION_UP, -100.0F, -100.0F, 0));
	}
}
