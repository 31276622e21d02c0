package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

/**
 * Starts doodle mode on the decorate presenter, with repeat taps filtered by the throttled base
 * class.
 */
public class DecorateToggleClickListener extends ThrottledClickListener {
    final DecoratePreviewImageFragment fragment;

    public DecorateToggleClickListener(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        DecoratePreviewImageFragment.getPresenter(this.fragment).startDoodle();
    }
}
