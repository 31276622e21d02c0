/*
 * On a throttled click on the cancel control, this logs a debug line and asks the preview
 * fragment's presenter to cancel the auto doodle.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class CancelAutoDoodleClickListener extends ThrottledClickListener {
    final PreviewImageFragment fragment;

    public CancelAutoDoodleClickListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        Logger3.debug("preview_image_fragment", "onCancelAutoDoodleClick");
        PreviewImageFragment.getPresenter(this.fragment).cancelAutoDoodle();
    }
}
