/*
 * Click handler that asks the video presenter to enter edit mode on every click, with no
 * rapid-click check.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewVideoFragment;

public class VideoControlClickListener implements View.OnClickListener {
    final PreviewVideoFragment fragment;

    public VideoControlClickListener(PreviewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PreviewVideoFragment.getPresenter(fragment).enterEditMode();
    }
}
