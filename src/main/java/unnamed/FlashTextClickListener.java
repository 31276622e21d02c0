/*
 * On a throttled click, this hides the entry popup and then starts text input through the
 * presenter.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class FlashTextClickListener extends ThrottledClickListener {
    final PreviewImageFragment fragment;

    public FlashTextClickListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        PreviewImageFragment.hideEntryPopupFor(this.fragment);
        // The popup hides even for a rapid click. Only the statistics report and startTextInput
        // are skipped then.
        if (!CommonUtils.isRapidClick()) {
            StatisticsReporter.reportAutoScrawlBottomClick("闪字");
            PreviewImageFragment.getPresenter(this.fragment).startTextInput();
        }
    }
}
