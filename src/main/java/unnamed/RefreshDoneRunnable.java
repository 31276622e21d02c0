/*
 * Ends a refresh after the detail response: it stops the swipe layout's spinner if the layout is
 * still reachable, then sets the activity's two views to VISIBLE and GONE.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;
import com.renvozo.shanliao.widget.CustomSwipeRefreshLayout;

public class RefreshDoneRunnable implements Runnable {

	final EmotionActivity.DetailResponseListener listener;
	final EmotionActivity activity;

	public RefreshDoneRunnable(EmotionActivity.DetailResponseListener listener, EmotionActivity activity) {
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void run() {
		// The layout is read through a reference the listener holds; get can return null, which
		// the check below handles by skipping the spinner.
		CustomSwipeRefreshLayout layout = (CustomSwipeRefreshLayout) EmotionActivity.DetailResponseListener.getLayoutRef(this.listener).get();
		if (layout != null) {
			layout.setRefreshing(false);
		}
		EmotionActivity.setViewVisibilities(this.activity, View.VISIBLE, View.GONE);
	}
}
