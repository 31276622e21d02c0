/*
 * Maps gestures from GestureTouchListener on the video preview to presenter calls: left and right
 * swipes, logged under the preview_video_fragment tag, and a single tap that calls onRestore.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.app.preview.fragment.PreviewVideoFragment;

public class VideoSwipeListener extends GestureTouchListener {
    final PreviewVideoFragment fragment;

    public VideoSwipeListener(PreviewVideoFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSwipeLeft() {
        // Each override runs the superclass handler first, then logs and calls the presenter.
        super.onSwipeLeft();
        Logger3.debug("preview_video_fragment", "onSwipeLeft_next");
        PreviewVideoFragment.getPresenter(fragment).onSwipeLeft();
    }

    @Override
    public void onSwipeRight() {
        super.onSwipeRight();
        Logger3.debug("preview_video_fragment", "onSwipeRight_last");
        PreviewVideoFragment.getPresenter(fragment).onSwipeRight();
    }

    @Override
    public void onSingleTap() {
        super.onSingleTap();
        PreviewVideoFragment.getPresenter(fragment).onRestore();
    }
}
