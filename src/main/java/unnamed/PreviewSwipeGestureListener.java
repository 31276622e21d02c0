/*
 * Adds preview actions on top of the base gesture listener. A single tap first runs the base
 * handling and then clears the theme, while right and left swipes step to the previous and next
 * filter. The fragment is held only to reach its presenter, and the context goes only to the base
 * constructor.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class PreviewSwipeGestureListener extends GestureTouchListener {
    final PreviewImageFragment fragment;

    public PreviewSwipeGestureListener(PreviewImageFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSingleTap() {
        super.onSingleTap();
        Logger3.debug("preview_image_fragment", "onBlackDistrictClick");
        PreviewImageFragment.getPresenter(fragment).clearTheme();
    }

    @Override
    public void onSwipeRight() {
        Logger3.debug("preview_image_fragment", "onSwipeRight");
        PreviewImageFragment.getPresenter(fragment).previousFilter();
    }

    @Override
    public void onSwipeLeft() {
        Logger3.debug("preview_image_fragment", "onSwipeLeft");
        PreviewImageFragment.getPresenter(fragment).nextFilter();
    }
}
