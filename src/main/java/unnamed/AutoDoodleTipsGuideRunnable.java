/*
 * Shows the auto-doodle tips guide when run. It inflates a view stub, records the guide layout on
 * the fragment, pins the tip image to the bottom-left corner, then shows the hidden layout with a
 * tap-to-dismiss listener.
 */
package unnamed;

import android.util.TypedValue;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class AutoDoodleTipsGuideRunnable implements Runnable {
    final PreviewImageFragment fragment;

    public AutoDoodleTipsGuideRunnable(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing when the fragment is not visible. ViewStub.inflate works only once per
        // stub, so this must run at most once while visible.
        if (this.fragment.isVisible()) {
            ((ViewStub) PreviewImageFragment.findDoodleTipsStub(this.fragment, R.id.guide_show_auto_doodle_tips)).inflate();
            PreviewImageFragment.setGuideLayout(this.fragment, (RelativeLayout) PreviewImageFragment.findDoodleTipsLayout(this.fragment, R.id.guide_rl));
            PreviewImageFragment.getHiddenLayout(this.fragment).setBackgroundColor(this.fragment.getResources().getColor(R.color.transperant));
            ImageView guideImage = (ImageView) PreviewImageFragment.findDoodleTipsImage(this.fragment, R.id.guide_iv);
            guideImage.setImageResource(R.drawable.guide_random_doodle_tips);
            // Both sizes are WRAP_CONTENT (-2). Rules 12 and 9 are ALIGN_PARENT_BOTTOM and
            // ALIGN_PARENT_LEFT.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
            lp.addRule(12);
            lp.addRule(9);
            int bottomMargin = ScreenUtils.dpToPx(45.0f);
            // The left margin is 10 converted as dip (unit 1) by TypedValue. The bottom margin is
            // 45dp from ScreenUtils.
            lp.setMargins((int) TypedValue.applyDimension(1, 10.0f, this.fragment.getResources().getDisplayMetrics()), 0, 0, bottomMargin);
            guideImage.setLayoutParams(lp);
            // The layout becomes visible only after the image is placed. Its click listener hides
            // it again.
            PreviewImageFragment.getHiddenLayout(this.fragment).setVisibility(0);
            PreviewImageFragment.getHiddenLayout(this.fragment).setOnClickListener(new AutoDoodleTipsDismissListener(this));
        }
    }
}
