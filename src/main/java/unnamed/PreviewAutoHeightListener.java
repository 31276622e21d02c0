/*
 * Relays keyboard height events from the layout to the fragment's effect panel. A height change
 * sets the panel's bottom height and shows its bottom container. A layout expansion reapplies the
 * panel's text effect through the presenter, but only when the input bar is in the edit or normal
 * state. Both callbacks do nothing when the fragment has no effect panel.
 */
package unnamed;

import com.renvozo.shanliao.app.input.widget.InputBarCamera;
import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;
import com.renvozo.shanliao.app.preview.widget.AutoHeightLayout;

public class PreviewAutoHeightListener implements AutoHeightLayout.KeyboardHeightListener {
    final PreviewImageFragment fragment;

    public PreviewAutoHeightListener(PreviewImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeightChanged(int height) {
        if (PreviewImageFragment.getEffectPanel(fragment) != null) {
            PreviewImageFragment.getEffectPanel(fragment).setBottomHeight(height);
            PreviewImageFragment.getEffectPanel(fragment).showBottomContainer();
        }
    }

    @Override
    public void onLayoutExpand() {
        if (PreviewImageFragment.getEffectPanel(fragment) != null) {
            InputBarCamera.State currentState = PreviewImageFragment.getEffectPanel(fragment).getInputBar().getCurrentState();
            if (currentState == InputBarCamera.State.EDIT || currentState == InputBarCamera.State.NORMAL) {
                // A zero-delay post queues the apply to run after this callback returns instead of
                // inside it.
                PreviewImageFragment.getEffectPanel(fragment).postDelayed(new PreviewEffectTextRunnable(this), 0L);
            }
        }
    }
}
