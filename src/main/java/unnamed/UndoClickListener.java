package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

/**
 * Opens the edit panel through the fragment's presenter, throttled.
 */
public class UndoClickListener extends ThrottledClickListener {
    final DecoratePreviewImageFragment fragment;

    public UndoClickListener(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View view) {
        DecoratePreviewImageFragment.getPresenter(fragment).openEditPanel();
    }
}
