/*
 * Handles a throttled click on the filter entry. While the presenter has saving disabled and
 * AppSettings still wants the filter guide, the click shows a guide overlay and marks it shown
 * instead of opening the panel. Otherwise the click goes to the presenter's openFilterPanel.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class DestroyClickListener extends ThrottledClickListener {
    final PreviewImageFragment fragment;

    public DestroyClickListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        // A rapid click does nothing at all, not even show the guide.
        if (!CommonUtils.isRapidClick()) {
            // While the guide is showing, the click returns early and openFilterPanel is not
            // called.
            if (!PreviewImageFragment.getPresenter(this.fragment).isSaveEnabled() && AppSettings.shouldShowFilterGuide()) {
                ((ViewStub) PreviewImageFragment.findFilterGuideStub(this.fragment, R.id.guide_show_destroy)).inflate();
                PreviewImageFragment.setGuideLayout(this.fragment, (RelativeLayout) PreviewImageFragment.findFilterGuideLayout(this.fragment, R.id.guide_rl));
                // The backdrop uses the eighty_per_trans_black resource, unlike the transperant
                // backdrop of the auto-doodle tips guide.
                PreviewImageFragment.getHiddenLayout(this.fragment).setBackgroundColor(this.fragment.getResources().getColor(R.color.eighty_per_trans_black));
                ImageView guideImage = (ImageView) PreviewImageFragment.findFilterGuideImage(this.fragment, R.id.guide_iv);
                guideImage.setImageResource(R.drawable.guide_change_filter_hint);
                // Both sizes are WRAP_CONTENT. Rule 14 is CENTER_HORIZONTAL, and a 10dp top margin
                // is computed below.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
                lp.addRule(14);
                int margin = (int) TypedValue.applyDimension(1, 10.0f, this.fragment.getResources().getDisplayMetrics());
                lp.setMargins(0, margin, 0, 0);
                guideImage.setLayoutParams(lp);
                PreviewImageFragment.getHiddenLayout(this.fragment).setVisibility(View.VISIBLE);
                PreviewImageFragment.getHiddenLayout(this.fragment).setOnClickListener(new DestroyGuideDismissListener(this));
                // The guide branch is taken again only while shouldShowFilterGuide keeps returning
                // true after this mark.
                AppSettings.markFilterGuideShown();
                return;
            }
            // Reached when saving is already enabled or the guide is no longer due.
            PreviewImageFragment.getPresenter(this.fragment).openFilterPanel();
        }
    }
}
