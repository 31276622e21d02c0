/*
 * Posted by InputBarActionListener.onRandomClick after the keyboard hide request. It swaps the
 * InputBoardCamera's bottom area to the effects panel, hiding the emoticon pager and its
 * indicator. It then makes sure an effect is set, syncs the pager selection and input bar state to
 * that effect, and shows the current text with the effect on the display.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.widget.InputBarCamera;
import com.renvozo.shanliao.app.input.widget.InputBoardCamera;

class EffectsShowTask implements Runnable {
    final InputBarActionListener listener;

    EffectsShowTask(InputBarActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        InputBoardCamera.getEffectsView(this.listener.camera).setVisibility(View.VISIBLE);
        InputBoardCamera.getEmoticonPager(this.listener.camera).setVisibility(View.GONE);
        InputBoardCamera.getIndicator(this.listener.camera).setVisibility(View.GONE);
        this.listener.camera.showBottomContainer();
        // Called before the effect id and effect are read, so the selection and bar state below
        // use whatever it sets.
        InputBoardCamera.ensureEffectForCamera(this.listener.camera);
        InputBoardCamera.getEffectsView(this.listener.camera).getEffectsViewPager()
                .setItemSelectedByEffectId(InputBoardCamera.getEffectId(this.listener.camera));
        // With no effect, the bar falls back to EDIT; otherwise it enters EFFECTS, passing the
        // effect's name.
        if (InputBoardCamera.getEffect2(this.listener.camera) == null) {
            InputBoardCamera.getInputBar2(this.listener.camera).setState(InputBarCamera.State.EDIT);
        } else {
            InputBoardCamera.getInputBar2(this.listener.camera)
                    .updateState(InputBarCamera.State.EFFECTS,
                            InputBoardCamera.getEffect2(this.listener.camera).getName());
        }

        InputBoardCamera.getEffectsView(this.listener.camera).getEffectsViewPager()
                .setItemSelectedByEffectId(InputBoardCamera.getEffectId(this.listener.camera));
        InputBoardCamera.getDisplay(this.listener.camera).setVisibility(View.VISIBLE);
        String text = StringUtils.removeLineBreaks(
                InputBoardCamera.getInputBar2(this.listener.camera).getEditContainer().getText().toString().trim());
        InputBoardCamera.displayEffectText(this.listener.camera,
                InputBoardCamera.getEffect2(this.listener.camera), text);
    }
}
