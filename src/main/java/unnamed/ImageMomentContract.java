/*
 * Extends the shared moment contract with one view call that loads an image by URL with display
 * options. The presenter adds nothing.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public interface ImageMomentContract extends MyCirclesContract {
    interface View2 extends MyCirclesContract.View2 {
        void showImage(String url, DisplayImageOptions options, long id);  // 加载图片
    }

    interface Presenter extends MyCirclesContract.Presenter {
    }
}
