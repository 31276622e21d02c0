/*
 * On a throttled click, this hides the entry popup, reports a fixed label and asks the presenter
 * for a random theme. The throttle duration is passed per instance to the base constructor.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class RandomClickListener extends ThrottledClickListener {
    final PreviewImageFragment fragment;

    public RandomClickListener(PreviewImageFragment fragment, long duration) {
        super(duration);
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        PreviewImageFragment.hideEntryPopupFor(this.fragment);
        StatisticsReporter.reportAutoScrawlBottomClick("随机");
        PreviewImageFragment.getPresenter(this.fragment).pickRandomTheme();
    }
}
