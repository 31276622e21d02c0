/*
 * Contract for a view that is given a size and then loads media from a URL, with a long size value
 * and display options.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public interface MediaLoadView {
    void setSize(int width, int height);

    void loadMedia(String cardImage, int width, int height, long size, DisplayImageOptions displayImageOptions);
}
