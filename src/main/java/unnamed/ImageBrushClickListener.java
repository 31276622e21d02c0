/*
 * Brush button handler for the image preview: it hides the entry popup, then reports the click and
 * starts doodle mode.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class ImageBrushClickListener extends ThrottledClickListener {
    final PreviewImageFragment fragment;

    public ImageBrushClickListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        PreviewImageFragment.hideEntryPopupFor(fragment);
        // The popup is hidden before the rapid-click check, so even a skipped click closes it.
        if (!CommonUtils.isRapidClick()) {
            StatisticsReporter.reportAutoScrawlBottomClick("画笔");
            PreviewImageFragment.getImagePresenter(fragment).startDoodle();
        }
    }
}
