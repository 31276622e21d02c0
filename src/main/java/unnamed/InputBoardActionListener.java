/*
 * Reacts to camera input board actions. It sends the effect id and text from the fragment's effect
 * host to the presenter's applyTextEffect.
 */
package unnamed;

import com.renvozo.shanliao.app.input.widget.InputBoardCamera;
import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

public class InputBoardActionListener extends InputBoardCamera.ActionAdapter {
    final PreviewImageFragment fragment;

    public InputBoardActionListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionD() {
        // Action D applies the effect with no rapid-click check.
        PreviewImageFragment.getPresenter(this.fragment).applyTextEffect(PreviewImageFragment.getEffectHost(this.fragment).getEffect().getId(), PreviewImageFragment.getEffectHost(this.fragment).getEffectText());
    }

    @Override
    public void onActionB() {
        Logger3.debug("preview_image_fragment", "onHideBoard");
    }

    /**
     * This is not an adapter override, so only code that calls it by name reaches it. It applies
     * the effect unconditionally.
     */
    public void onEffectTextChanged() {
        PreviewImageFragment.getPresenter(this.fragment).applyTextEffect(PreviewImageFragment.getEffectHost(this.fragment).getEffect().getId(), PreviewImageFragment.getEffectHost(this.fragment).getEffectText());
    }

    @Override
    public void onActionC() {
        // Action C is the only path guarded by the rapid-click check. Action B only logs.
        if (!CommonUtils.isRapidClick()) {
            PreviewImageFragment.getPresenter(this.fragment).applyTextEffect(PreviewImageFragment.getEffectHost(this.fragment).getEffect().getId(), PreviewImageFragment.getEffectHost(this.fragment).getEffectText());
        }
    }
}
