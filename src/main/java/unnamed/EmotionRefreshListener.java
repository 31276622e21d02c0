/*
 * On swipe-to-refresh, resets the activity's page count to 0 and requests the first page of
 * details and emotions again. It uses the same arguments as InitDataRunnable and ReloadRunnable
 * but does not switch the refresh indicator on itself.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;

public class EmotionRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final EmotionActivity activity;

	public EmotionRefreshListener(EmotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		EmotionActivity.setPageCount(this.activity, 0);
		EmotionActivity.requestDetails(this.activity, 0, 6, 1, 1);
		EmotionActivity.requestEmotions(this.activity, 0, 6, 1);
	}
}
