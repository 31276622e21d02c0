package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

/**
 * Picks a random theme through the fragment's presenter, throttled; it serves the random button.
 */
public class UndoClickListener extends ThrottledClickListener {
    final DecoratePreviewImageFragment fragment;

    public UndoClickListener(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View view) {
        DecoratePreviewImageFragment.getPresenter(fragment).pickRandomTheme();
    }
}
