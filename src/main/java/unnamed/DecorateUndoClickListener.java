package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

/**
 * Passes a back click to the decorate presenter, with repeat taps filtered by the throttled base
 * class.
 */
public class DecorateUndoClickListener extends ThrottledClickListener {
    final DecoratePreviewImageFragment fragment;

    public DecorateUndoClickListener(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        DecoratePreviewImageFragment.getPresenter(this.fragment).onBack();
    }
}
