/*
 * Looks the presenter up through the fragment's static accessor on every click, so the listener
 * keeps nothing beyond the fragment; the clicked view is not examined.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

/**
 * Passes a confirm click to the fragment's presenter, throttled.
 */
public class RedoClickListener extends ThrottledClickListener {
    final DecoratePreviewImageFragment fragment;

    public RedoClickListener(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View view) {
        DecoratePreviewImageFragment.getPresenter(fragment).confirm();
    }
}
