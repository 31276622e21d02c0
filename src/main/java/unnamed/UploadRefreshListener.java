/*
 * On swipe-to-refresh, reloads the upload activity's URL when the network is available, and
 * otherwise shows the activity's error state without trying to load.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.renvozo.shanliao.app.emoticon.activity.EmoticonUploadActivity;

public class UploadRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final EmoticonUploadActivity activity;

	public UploadRefreshListener(EmoticonUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (NetworkUtils.isNetworkAvailable(this.activity)) {
			EmoticonUploadActivity.getWebView(this.activity).loadUrl(EmoticonUploadActivity.getUrl(this.activity));
		} else {
			EmoticonUploadActivity.showError(this.activity);
		}
	}
}
