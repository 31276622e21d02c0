package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

/**
 * Forwards back presses to the presenter, skipping rapid clicks on top of the throttle.
 */
public class BackClickListener extends ThrottledClickListener {
    final PreviewImageFragment fragment;

    public BackClickListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            PreviewImageFragment.getPresenter(this.fragment).onBack();
        }
    }
}
