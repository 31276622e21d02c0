package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

/**
 * Confirms the doodle through the decorate presenter, with repeat taps filtered by the throttled
 * base class.
 */
public class DecorateClearClickListener extends ThrottledClickListener {
    final DecoratePreviewImageFragment fragment;

    public DecorateClearClickListener(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        DecoratePreviewImageFragment.getPresenter(this.fragment).confirmDoodle();
    }
}
