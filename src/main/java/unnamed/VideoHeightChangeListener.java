/*
 * Follows keyboard height changes of an AutoHeightLayout on the video preview. A new height
 * becomes the input board's bottom height and the bottom container is shown. When the layout
 * expands while the input bar is in EDIT or NORMAL state, the effect is applied again through
 * DelayedApplyEffectRunnable.
 */
package unnamed;

import com.renvozo.shanliao.app.input.widget.InputBarCamera;
import com.renvozo.shanliao.app.preview.fragment.PreviewVideoFragment;
import com.renvozo.shanliao.app.preview.widget.AutoHeightLayout;

public class VideoHeightChangeListener implements AutoHeightLayout.KeyboardHeightListener {
    final PreviewVideoFragment fragment;

    public VideoHeightChangeListener(PreviewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeightChanged(int keyboardHeight) {
        if (PreviewVideoFragment.getInputBoard(fragment) != null) {
            PreviewVideoFragment.getInputBoard(fragment).setBottomHeight(keyboardHeight);
            PreviewVideoFragment.getInputBoard(fragment).showBottomContainer();
        }
    }

    @Override
    public void onLayoutExpand() {
        if (PreviewVideoFragment.getInputBoard(fragment) != null) {
            InputBarCamera.State state = PreviewVideoFragment.getInputBoard(fragment).getInputBar().getCurrentState();
            if (state == InputBarCamera.State.EDIT || state == InputBarCamera.State.NORMAL) {
                // A zero delay still queues the task, so it runs after this callback returns
                // rather than inside it.
                PreviewVideoFragment.getInputBoard(fragment).postDelayed(new DelayedApplyEffectRunnable(this), 0L);
            }
        }
    }
}
