/*
 * On a throttled click on the auto-doodle tip, this logs a debug line and asks the preview
 * fragment's presenter to toggle the theme view, so successive clicks flip it back and forth.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class AutoDoodleTipClickListener extends ThrottledClickListener {
    final PreviewImageFragment fragment;

    public AutoDoodleTipClickListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        Logger3.debug("preview_image_fragment", "onAutoDoodleTipClick");
        PreviewImageFragment.getPresenter(this.fragment).toggleThemeView();
    }
}
