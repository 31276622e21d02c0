/*
 * Starts the first load: shows the refresh indicator, resets the page count to 0, and requests
 * details and emotions with the same arguments the refresh listener uses.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;

public class InitDataRunnable implements Runnable {

	final EmotionActivity activity;

	public InitDataRunnable(EmotionActivity activity) {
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
