/*
 * Ends a refresh after the emotion response: it stops the swipe layout's spinner if the layout is
 * still reachable, then sets the activity's two views to VISIBLE and GONE.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;
import com.renvozo.shanliao.widget.CustomSwipeRefreshLayout;

public class FinishRefreshRunnable implements Runnable {

	final EmotionActivity.EmotionResponseListener listener;
	final EmotionActivity activity;

	public FinishRefreshRunnable(EmotionActivity.EmotionResponseListener listener, EmotionActivity activity) {
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void run() {
		// The layout is read through a reference the listener holds; get can return null, which
		// the check below handles by skipping the spinner.
		CustomSwipeRefreshLayout layout = (CustomSwipeRefreshLayout) EmotionActivity.EmotionResponseListener.getLayoutRef(this.listener).get();
		if (layout != null) {
			layout.setRefreshing(false);
		}
		EmotionActivity.setViewVisibilities(this.activity, View.VISIBLE, View.GONE);
	}
}
