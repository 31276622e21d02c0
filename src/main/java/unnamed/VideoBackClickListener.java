/*
 * Forwards each click on its view to the video presenter's onBack, the same call
 * VideoInputBoardListener.onActionA makes.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewVideoFragment;

public class VideoBackClickListener implements View.OnClickListener {
    final PreviewVideoFragment fragment;

    public VideoBackClickListener(PreviewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PreviewVideoFragment.getPresenter(fragment).onBack();
    }
}
