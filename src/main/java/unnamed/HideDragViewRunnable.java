/*
 * When run, this makes the preview fragment's drag image view INVISIBLE (4), so it keeps its
 * layout space while hidden.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class HideDragViewRunnable implements Runnable {
    final PreviewImageFragment fragment;

    public HideDragViewRunnable(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PreviewImageFragment.getDragImageView(this.fragment).setVisibility(4);
    }
}
