/*
 * Throttled click handler that restarts the video preview through the presenter's startPreview.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewVideoFragment;

public class VideoRefreshClickListener extends ThrottledClickListener {
    final PreviewVideoFragment fragment;

    public VideoRefreshClickListener(PreviewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        PreviewVideoFragment.getPresenter(fragment).startPreview();
    }
}
