package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

/**
 * Click handler that applies the currently selected effect view to the image.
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
        // prepareEffect runs before the null check, so it happens even when no effect view is
        // selected.
        PreviewImageFragment.getImagePresenter(fragment).onBack();
        // With no current effect view the click only prepares; nothing is applied.
        if (PreviewImageFragment.getCurrentEffectView(fragment) != null) {
            PreviewImageFragment.getImagePresenter(fragment).applyTextEffect(PreviewImageFragment.getCurrentEffectView(fragment).getEffectId(), PreviewImageFragment.getCurrentEffectView(fragment).getEffectText());
        }
    }
}
