/*
 * When run, stops the refresh indicator on the upload activity's swipe layout.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmoticonUploadActivity;

public class RetryRunnable implements Runnable {

	final EmoticonUploadActivity activity;

	public RetryRunnable(EmoticonUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		EmoticonUploadActivity.getSwipeLayout(this.activity).setRefreshing(false);
	}
}
