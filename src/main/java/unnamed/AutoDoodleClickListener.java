/*
 * Handles a throttled click on the auto-doodle entry. It hides the fragment's entry popup, reports
 * a fixed label to statistics, then asks the fragment's presenter to start auto doodle.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class AutoDoodleClickListener extends ThrottledClickListener {
    final PreviewImageFragment fragment;

    public AutoDoodleClickListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        PreviewImageFragment.hideEntryPopupFor(this.fragment);
        StatisticsReporter.reportAutoScrawlBottomClick("自动涂鸦");
        PreviewImageFragment.getPresenter(this.fragment).startAutoDoodle();
    }
}
