/*
 * Reloads from scratch: shows the refresh indicator, resets the page count to 0, and requests the
 * first page of details and emotions with the same arguments as InitDataRunnable.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;

public class ReloadRunnable implements Runnable {

	final EmotionActivity activity;

	public ReloadRunnable(EmotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		EmotionActivity.getSwipeLayout(this.activity).setRefreshing(true);
		EmotionActivity.setPageCount(this.activity, 0);
		EmotionActivity.requestDetails(this.activity, 0, 6, 1, 1);
		EmotionActivity.requestEmotions(this.activity, 0, 6, 1);
	}
	
}
