/*
 * On a throttled click on the save control, this logs a debug line and asks the preview fragment's
 * presenter to save the auto-doodle result.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class SaveAutoDoodleClickListener extends ThrottledClickListener {
    final PreviewImageFragment fragment;

    public SaveAutoDoodleClickListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        Logger3.debug("preview_image_fragment", "onSaveAutoDoodleClick");
        PreviewImageFragment.getPresenter(this.fragment).saveAutoDoodle();
    }
}
