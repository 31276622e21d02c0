/*
 * Shows a doodle image in an ImageView through the shared image loader and skips the work when the
 * same uri is requested again. displayImage2 remembers the last uri, clears the view, sets the
 * loading state and starts a load that reports to a DoodleLoadingListener.
 */
package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DoodleImageLoader extends ViewDelegate {
	private String currentUrl;
	public DoodleImageLoader() {
	}

	public void displayImage2(final ImageView iv, final String imageUri,
			final int yourType, DisplayImageOptions options,
			long avatarUserId) {
		// A repeated uri returns early, so the view keeps its current image and no load starts.
		if (this.currentUrl == null || !currentUrl.equals(imageUri)) {
			this.currentUrl = imageUri;

			// clear ImageView content before loading image
			iv.setImageDrawable(null);
			// Only yourType 1 sets the boolean flag here; type 2 is handled by the listener's
			// placeholder.
			setLoadingState(iv, avatarUserId, yourType == 1);

			ImageLoader.getInstance().displayImage(imageUri, iv, options, new DoodleLoadingListener(this, yourType, iv));
		}
	}

}
