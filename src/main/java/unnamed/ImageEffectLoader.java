/*
 * Loads a moment picture into an ImageView inside a container and, once the picture is shown, adds
 * an animated text effect as the container's child at index 1. bindImage skips the work when the
 * uri and width match the previous call. Otherwise it sizes the container from the picture's
 * aspect ratio, clears old state, and first tries the local copy from disk cache or file with an
 * EffectImageLoadingListener. With no local copy, or when that load fails, displayImageFromRemote
 * requests the remote uri, which carries a width query, through a RemoteImageLoadingListener. The
 * Callback gets onStart here and onComplete or onFailed from the listeners. imageWidth and
 * imageHeight carry over between calls.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.selravik.effects.animate.model.Effect;

public class ImageEffectLoader extends ViewDelegate {
	private static final String TAG = ImageEffectLoader.class.getSimpleName();
	private String currentUrl;
	private DisplayImageOptions options;
	/**
	 * -1 means not yet set, and bindImage then falls back to half the screen width.
	 */
	private int imageWidth = -1;
	private int imageHeight = -1;
	private int currentIndex;
	/**
	 * Computed once when the class loads, for example 540 on a 1080-pixel screen.
	 */
	private static final int halfScreenWidth = ScreenUtils
			.getScreenMaxWidth(AppForegroundTracker.getApplication()) / 2;

	/**
	 * The width and height only set the memory-cache size; disk caching uses 480×480.
	 */
	public ImageEffectLoader(int width, int height) {
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.memoryCacheExtraOptions(width, height)
				.diskCacheExtraOptions(480, 480)
				.build();
	}

	/**
	 * Empty implementation, so callers can override only the events they need.
	 */
	public static class ImageEffectCallback implements Callback {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete() {
		}

		@Override
		public void onFailed() {
		}

	}

	public static interface Callback {
		public void onStart();

		public void onFailed();

		public void onComplete();
	}

	public void bindImage(final Context context, final ImageView iv,
			final String imageUri, ViewGroup container, final int rawWidth,
			int rawHeight, int yourType, String image_text,
			Effect image_effect, final int width, long avatarUserId, final Callback callback) {
		// The width also serves as part of the reuse key, so the same uri at a new width reloads.
		if (this.currentUrl == null || !currentUrl.equals(imageUri)
				|| currentIndex != width) {

			if (callback != null) {
				callback.onStart();
			}
			this.currentUrl = imageUri;
			this.currentIndex = width;
			// adjust height
			adjustHeight(container, rawWidth, rawHeight);

			// clear ImageView content
			iv.setImageDrawable(null);
			setLoadingState(container, avatarUserId, yourType == 1);
            removeEffectView(container);
			// loading url
			if (imageHeight == -1 || imageWidth == -1) {
				imageWidth = halfScreenWidth;
				imageHeight = halfScreenWidth;
			}
			String remoteUri = null;
			if (!TextUtils.isEmpty(imageUri)) {
				// For example, ".../a.jpg" with imageWidth 540 becomes
				// ".../a.jpg?imageView2/0/w/540". A null or empty uri leaves remoteUri null, so
				// the remote fallback starts nothing.
				remoteUri = imageUri + "?imageView2/0/w/" + imageWidth;
			}

            // prepare flags
            boolean hasDiskCache = DiskCacheUtils.isInDiskCache(imageUri, ImageLoader.getInstance()
                    .getDiskCache());
            boolean hasFile = false;
            // A uri that does not start with http is treated as a file uri and checked after its
            // file scheme is stripped.
            if (!TextUtils.isEmpty(imageUri) && !imageUri.startsWith("http")) {
                hasFile = FileUtils.fileExists(ImageDownloader.Scheme.FILE.crop(imageUri));
            }

            Logger3.debug(TAG, "hasFile:"+hasFile+", hasDiskCache:"+hasDiskCache+", url:"+imageUri);

            if (hasDiskCache || hasFile) {
				// Loads the original uri; if this fails, the listener retries with remoteUri.
				ImageLoader.getInstance().displayImage(imageUri, iv, options,
						new EffectImageLoadingListener(this, yourType, iv, remoteUri, context, container, image_text, image_effect, width, callback));
			} else {
				displayImageFromRemote(remoteUri, iv, context, container,
						yourType, image_text, image_effect, width, callback);

			}
		}
	}

	final void displayImageFromRemote(String remoteUri,
			final ImageView iv, final Context context, final ViewGroup container,
			int yourType, final String image_text, final Effect image_effect,
			final int width, final Callback callback) {
		if (!TextUtils.isEmpty(remoteUri)) {
			ImageLoader.getInstance().displayImage(remoteUri, iv, options,
					new RemoteImageLoadingListener(this, yourType, iv, callback, container, context, image_text, image_effect, width));
		}
	}

	private void adjustHeight(ViewGroup imageContainer, final int rawWidth,
			final int rawHeight) {
		// -100 in either dimension skips resizing entirely.
		if (rawWidth != -100 && rawHeight != -100) {
			ViewGroup.LayoutParams layoutParams = imageContainer
					.getLayoutParams();
			int height;
			// A width of zero or less, or a negative height, gives the square default; a height of
			// 0 with a positive width gives ratio 0, which also gets the default.
			if (rawWidth <= 0 || rawHeight < 0) {
				height = halfScreenWidth;// default
			} else {
				// With a half width of 540, ratio 1.2 gives height 648 and sets imageWidth 540 and
				// imageHeight 648, and ratio 2 is capped at 810. Ratio 0.75 gives 540 but leaves
				// imageWidth and imageHeight as they were.
				float imageSize = (float) rawHeight / rawWidth;
				if (imageSize < 1f) {
					height = halfScreenWidth;// default
				} else  if (imageSize > 1.5f) {
					height = (int) (halfScreenWidth * 1.5f);
					imageWidth = halfScreenWidth;
					imageHeight = height;
				} else {
					height = (int) (halfScreenWidth * imageSize);
					imageWidth = halfScreenWidth;
					imageHeight = height;
				}
			}
			// Layout params are reassigned only when the height actually changes.
			if (layoutParams.height != height) {
				layoutParams.height = height;
				imageContainer.setLayoutParams(layoutParams);
			}
		}
	}

	final void removeEffectView(ViewGroup container) {
		// Only a child at index 1 that is an EffectView is stopped, removed and released.
		View lastEffectView = container.getChildAt(1);
		if (lastEffectView != null && lastEffectView instanceof EffectView) {
			EffectView v = (EffectView) lastEffectView;
			v.stop();
			container.removeView(lastEffectView);
			v.release();
		}
	}

	final void addEffectView(final Context context, final ViewGroup container, final String image_text, final Effect image_effect, int position) {
		// An empty text adds no overlay; the width passed by the listeners arrives as position and
		// is handed straight to EffectViewFactory.
		if (!TextUtils.isEmpty(image_text)) {
			EffectView animatedView = EffectViewFactory
					.createEffectView(context, image_text, position,
							image_effect, true);
			animatedView.start();
			container.addView((View) animatedView, 1,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

}
