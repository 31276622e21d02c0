/*
 * Forwards each click that reaches onThrottledClick to the presenter's onBack step, fetching the
 * presenter through the fragment's static accessor at click time instead of caching it.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

public class BackClickListener5 extends ThrottledClickListener {
    final DecoratePreviewImageFragment fragment;

    public BackClickListener5(DecoratePreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View view) {
        DecoratePreviewImageFragment.getPresenter(fragment).onBack();
    }
}
