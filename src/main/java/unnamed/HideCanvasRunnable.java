/*
 * When run, hides the fragment's drag image view; INVISIBLE keeps the view's layout space, so
 * surrounding views do not shift.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

public class HideCanvasRunnable implements Runnable {
    final DecoratePreviewImageFragment fragment;

    public HideCanvasRunnable(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DecoratePreviewImageFragment.getDragImageView(fragment).setVisibility(View.INVISIBLE);
    }
}
