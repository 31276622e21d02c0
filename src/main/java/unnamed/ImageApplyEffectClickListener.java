package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

/**
 * Click handler of the doodle panel's back button: leaves doodle mode, then applies the current
 * text effect view again.
 */
public class ImageApplyEffectClickListener extends ThrottledClickListener {
    final PreviewImageFragment fragment;

    public ImageApplyEffectClickListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        if (CommonUtils.isRapidClick())
            return;
        // onBack runs before the null check, so doodle mode is left even when no effect view is
        // selected; then nothing is applied.
        PreviewImageFragment.getImagePresenter(fragment).onBack();
        if (PreviewImageFragment.getCurrentEffectView(fragment) != null) {
            PreviewImageFragment.getImagePresenter(fragment).applyTextEffect(PreviewImageFragment.getCurrentEffectView(fragment).getEffectId(), PreviewImageFragment.getCurrentEffectView(fragment).getEffectText());
        }
    }
}
