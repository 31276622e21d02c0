/*
 * Ties the upload web view's page lifecycle to the activity's swipe layout, two views and error
 * flag. A page start shows the spinner, clears history and resets the flag. An error stops the
 * spinner, hides the first view, shows the second and sets the flag. A finish stops the spinner
 * and shows the page only if no error was flagged during that load.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.shanliao.app.emoticon.activity.EmoticonUploadActivity;

public class UploadWebViewClient extends WebViewClient {

	final EmoticonUploadActivity activity;

	public UploadWebViewClient(EmoticonUploadActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		EmoticonUploadActivity.getSwipeLayout(this.activity).setRefreshing(true);
		// Clearing history on each page start leaves the web view no earlier pages to go back to.
		EmoticonUploadActivity.getWebView(this.activity).clearHistory();
		EmoticonUploadActivity.setHasError(this.activity, false);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		EmoticonUploadActivity.getSwipeLayout(this.activity).setRefreshing(false);
		// The flag set in onReceivedError keeps the error views in place when onPageFinished
		// follows a failed load.
		if (!EmoticonUploadActivity.hasError(this.activity)) {
			EmoticonUploadActivity.setVisibilities(this.activity, View.VISIBLE, View.GONE);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Blanks the web view's current content so the failed page does not remain on screen.
		view.clearView();
		EmoticonUploadActivity.getSwipeLayout(this.activity).setRefreshing(false);
		EmoticonUploadActivity.setVisibilities(this.activity, View.GONE, View.VISIBLE);
		EmoticonUploadActivity.setHasError(this.activity, true);
	}
}
