/*
 * Fills the preview activity's gif view. It shows a default image while loading, then the file
 * from the image loader's disk cache once loading completes; failure and cancellation leave the
 * placeholder.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.emoticon.activity.EmoticonPreviewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class EmoticonLoadListener implements ImageLoadingListener {

	final EmoticonPreviewActivity activity;

	public EmoticonLoadListener(EmoticonPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String url, View view) {
		EmoticonPreviewActivity.getGifView(this.activity).setImageResource(R.drawable.emoticon_default_img);
	}

	@Override
	public void onLoadingFailed(String url, View view, FailReason reason) {

	}

	@Override
	public void onLoadingComplete(String url, View view, BaseBitmapDrawable bitmap) {
		// The gif view needs a file path, so the decoded bitmap is ignored; if the disk cache has
		// no file for the URL, the placeholder stays.
		File file = ImageLoader.getInstance().getDiskCache().get(url);
		if (file != null) {
			EmoticonPreviewActivity.getGifView(this.activity).setGif(file.getAbsolutePath());
		}
	}

	@Override
	public void onLoadingCancelled(String url, View view) {
		
	}
	
}
