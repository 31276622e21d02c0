/*
 * On a throttled click, this hides the entry popup, reports a fixed label and asks the presenter
 * to open the filter panel. Unlike DestroyClickListener, it never shows a guide.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class FilterClickListener extends ThrottledClickListener {
    final PreviewImageFragment fragment;

    public FilterClickListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        PreviewImageFragment.hideEntryPopupFor(this.fragment);
        StatisticsReporter.reportAutoScrawlBottomClick("滤镜");
        PreviewImageFragment.getPresenter(this.fragment).openFilterPanel();
    }
}
