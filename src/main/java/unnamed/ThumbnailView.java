/*
 * Contract for a thumbnail view that loads an image from a URL at a given size, with an option to
 * force regeneration, returns a snapshot bitmap, and can be recycled.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public interface ThumbnailView {
    int thumbWidth = ScreenUtils.dpToPx(150);
    int thumbHeight = ScreenUtils.dpToPx(200);

    Bitmap getSnapshot();

    void loadImage(String url, DisplayImageOptions options, int width, int height, boolean forceRegenerate);

    void recycle();
}
