package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

/**
 * Notifies the presenter of the effect button and, if an effect host exists, reapplies its current
 * effect and text.
 */
public class EffectClickListener extends ThrottledClickListener {
    final PreviewImageFragment fragment;

    public EffectClickListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        // A second rapid-click check on top of the throttle; a rapid click does nothing.
        if (!CommonUtils.isRapidClick()) {
            PreviewImageFragment.getPresenter(this.fragment).onEffectButtonClick();
            // Without an effect host only the button notification is sent.
            if (PreviewImageFragment.getEffectHost(this.fragment) != null) {
                PreviewImageFragment.getPresenter(this.fragment).applyEffect(PreviewImageFragment.getEffectHost(this.fragment).getEffect().getId(), PreviewImageFragment.getEffectHost(this.fragment).getEffectText());
            }
        }
    }
}
