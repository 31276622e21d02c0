/*
 * Runs as the deferred task posted by the auto-height listener when the layout expands. It applies
 * the effect panel's current text with its effect id through the fragment's presenter. The panel
 * is read when the task runs, not when it is posted, so text typed in between is included.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

class PreviewEffectTextRunnable implements Runnable {
    final PreviewAutoHeightListener outer;

    PreviewEffectTextRunnable(PreviewAutoHeightListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        PreviewImageFragment.getPresenter(outer.fragment).applyTextEffect(PreviewImageFragment.getEffectPanel(outer.fragment).getEffect().getId(),
                PreviewImageFragment.getEffectPanel(outer.fragment).getEffectText());
    }
}
