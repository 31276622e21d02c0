/*
 * When run, makes the upload activity's web view load the URL the activity holds; as a Runnable it
 * can be posted to run later.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmoticonUploadActivity;

public class LoadUrlRunnable implements Runnable {

	final EmoticonUploadActivity activity;

	public LoadUrlRunnable(EmoticonUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		EmoticonUploadActivity.getWebView(this.activity).loadUrl(EmoticonUploadActivity.getUrl(this.activity));
	}
}
