package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

/**
 * For a message row: plays the doodle, or takes it off the player in select mode.
 * For the preview: notifies the presenter of the effect button and, if an effect host exists,
 * reapplies its current effect and text.
 */
public class EffectClickListener extends ThrottledClickListener {

    final EffectViewHolder holder;
    final PreviewImageFragment fragment;

    EffectClickListener(EffectViewHolder holder) {
        this.holder = holder;
        this.fragment = null;
    }

    public EffectClickListener(PreviewImageFragment fragment) {
        this.holder = null;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment != null) {
            super.onClick(view);
            return;
        }
        if (!CommonUtils.isRapidClick()) {
            boolean isSelectMode = holder.presenter.isSelectMode();
            if (isSelectMode) {
                DoodlePlayer.getInstance().remove(holder.presenter);
            } else {
                DoodlePlayer.getInstance().clear();
                DoodlePlayer.getInstance().add(holder.presenter);
            }
        }
    }

    @Override
    public void onThrottledClick(View v) {
        // A second rapid-click check on top of the throttle; a rapid click does nothing.
        if (!CommonUtils.isRapidClick()) {
            PreviewImageFragment.getPresenter(this.fragment).confirmDoodle();
            // Without an effect host only the button notification is sent.
            if (PreviewImageFragment.getEffectHost(this.fragment) != null) {
                PreviewImageFragment.getPresenter(this.fragment).applyTextEffect(PreviewImageFragment.getEffectHost(this.fragment).getEffect().getId(), PreviewImageFragment.getEffectHost(this.fragment).getEffectText());
            }
        }
    }
}
