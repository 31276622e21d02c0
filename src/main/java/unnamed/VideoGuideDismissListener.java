/*
 * Hides the guide overlay when it is tapped, reaching the fragment through the
 * VideoGuideClickListener that installed it.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewVideoFragment;

class VideoGuideDismissListener implements View.OnClickListener {
    final VideoGuideClickListener guide;

    VideoGuideDismissListener(VideoGuideClickListener guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        PreviewVideoFragment.getOverlayContainer(guide.fragment).setVisibility(View.GONE);
    }
}
