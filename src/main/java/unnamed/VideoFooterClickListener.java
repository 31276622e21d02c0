/*
 * Click handler that hands each click to PreviewVideoFragment.triggerDeferredUpdate for its
 * fragment, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewVideoFragment;

public class VideoFooterClickListener implements View.OnClickListener {
    final PreviewVideoFragment fragment;

    public VideoFooterClickListener(PreviewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PreviewVideoFragment.triggerDeferredUpdate(fragment);
    }
}
