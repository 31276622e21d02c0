/*
 * Handles the click after ThrottledClickListener has applied its own throttling.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

/**
 * The preview's OK button: confirms the edited picture, which the presenter then saves and sends.
 */
public class AutoDoodleGuideClickListener extends ThrottledClickListener {
    final PreviewImageFragment fragment;

    public AutoDoodleGuideClickListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        // The popup is hidden on every click, but confirm runs only when CommonUtils sees no rapid
        // repeat, so a double tap confirms once.
        PreviewImageFragment.hideEntryPopupFor(fragment);
        if (!CommonUtils.isRapidClick()) {
            PreviewImageFragment.getPresenter(fragment).confirm();
        }
    }
}
