/*
 * Contract for a view that resets itself and loads an image from a URL at a given width and height
 * with display options, at four levels: plain, thumbnail, large and original.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public interface ImageLoaderView {
    void reset();

    void loadImage2(String url, int width, int height, DisplayImageOptions options);

    void loadThumbnail(String url, int width, int height, DisplayImageOptions options);

    void loadLargeImage(String url, int width, int height, DisplayImageOptions options);

    void loadOriginalImage(String url, int width, int height, DisplayImageOptions options);
}
