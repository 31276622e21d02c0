/*
 * Animates the beauty mask by reposting itself on the animation view. Each frame scales the mask
 * by the fragment's click count over its initial doodle size, then schedules the next frame. Once
 * the count passes the initial size, it sets the bitmap as the cover if the bitmap is still usable
 * and hides the view. The counter lives on the fragment and goes up at the end of every run,
 * including the last one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class PreviewBitmapRunnable implements Runnable {
    final PreviewImageFragment fragment;
    final Bitmap bitmap;

    public PreviewBitmapRunnable(PreviewImageFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    // Steps the mask animation frame by frame; once past the last frame the bitmap is shown and the mask hidden.
    @Override
    public void run() {
        if (PreviewImageFragment.getClickCount(fragment) > PreviewImageFragment.getInitialDoodleSize(fragment)) {
            if (BitmapUtils.isBitmapUsable(bitmap)) {
                fragment.setCover(bitmap);
            } else {
                Logger3.debug("preview_image_fragment", "bitmap has been released");
            }
            PreviewImageFragment.getBeautyAnimationView(fragment).setVisibility(View.GONE);
        } else {
            // The cast applies to the count before dividing, so the scale is fractional: a count
            // of 5 with an initial size of 20 gives a mask scale of 0.25.
            PreviewImageFragment.getBeautyAnimationView(fragment).setMaskScale((float) PreviewImageFragment.getClickCount(fragment) / PreviewImageFragment.getInitialDoodleSize(fragment));
            PreviewImageFragment.getBeautyAnimationView(fragment).postInvalidate();
            // Frames below doodleSizeMin are spaced by doodleSizeMax / doodleSizeMin ms, so a max
            // of 300 and a min of 10 give 30 ms. Later frames share the remaining 666 -
            // doodleSizeMax ms over the frames left before the initial size.
            if (PreviewImageFragment.getClickCount(fragment) < PreviewImageFragment.getDoodleSizeMin(fragment)) {
                PreviewImageFragment.getBeautyAnimationView(fragment).postDelayed(this,
                        PreviewImageFragment.getDoodleSizeMax(fragment) / PreviewImageFragment.getDoodleSizeMin(fragment));
            } else {
                PreviewImageFragment.getBeautyAnimationView(fragment).postDelayed(this,
                        (666 - PreviewImageFragment.getDoodleSizeMax(fragment)) / (
                            PreviewImageFragment.getInitialDoodleSize(fragment) - PreviewImageFragment.getDoodleSizeMin(fragment)));
            }
        }
        // The increment runs after the next frame is posted, so the next run sees the new count.
        PreviewImageFragment.getAndIncrementClickCount(fragment);
    }
}
