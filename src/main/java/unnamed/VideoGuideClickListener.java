/*
 * Handles a click that sends the previewed video. While AppSettings.isOptionA is true, the click
 * instead inflates a guide overlay with the change-filter hint image, shows it with a
 * VideoGuideDismissListener, resets the option and returns. Otherwise the presenter gets the
 * video's width, height and duration and then onSend is called.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.preview.fragment.PreviewVideoFragment;

public class VideoGuideClickListener implements View.OnClickListener {
    final PreviewVideoFragment fragment;

    public VideoGuideClickListener(PreviewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // show the filter-change guide overlay instead of acting on the click
        if (AppSettings.isOptionA()) {
            ((ViewStub) PreviewVideoFragment.findChildView(fragment, R.id.guide_show_destroy)).inflate();
            PreviewVideoFragment.setOverlayContainer(fragment, (RelativeLayout) PreviewVideoFragment.findChildViewFor(fragment, R.id.guide_rl));
            PreviewVideoFragment.getOverlayContainer(fragment).setBackgroundColor(fragment.getResources().getColor(R.color.eighty_per_trans_black));
            ImageView guideIv = (ImageView) PreviewVideoFragment.findChildViewById(fragment, R.id.guide_iv);
            guideIv.setImageResource(R.drawable.guide_change_filter_hint);
            // Android constants: -2 is WRAP_CONTENT in both directions, rule 14 centres the image
            // horizontally, and unit 1 makes the top margin 10 dp, converted to pixels with the
            // display metrics.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(14);
            params.setMargins(0, (int) TypedValue.applyDimension(1, 10.0f, this.fragment.getResources().getDisplayMetrics()), 0, 0);
            guideIv.setLayoutParams(params);
            PreviewVideoFragment.getOverlayContainer(fragment).setVisibility(View.VISIBLE);
            PreviewVideoFragment.getOverlayContainer(fragment).setOnClickListener(new VideoGuideDismissListener(this));
            AppSettings.resetOptionA();
            return;
        }
        // Size and duration are handed over before onSend, so the presenter holds them when
        // sending starts.
        PreviewVideoFragment.getPresenter(fragment).setVideoSize(PreviewVideoFragment.getVideoWidth(fragment), PreviewVideoFragment.getVideoHeight(fragment));
        PreviewVideoFragment.getPresenter(fragment).setVideoDuration(PreviewVideoFragment.getVideoView(fragment).getDuration());
        PreviewVideoFragment.getPresenter(fragment).onSend();
    }
}
