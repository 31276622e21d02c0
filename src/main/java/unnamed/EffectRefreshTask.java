/*
 * Delayed task from EffectSelectedListener2. It redraws the camera's selected effect on its
 * display using the current edit text, trimmed and stripped of line breaks.
 */
package unnamed;

import com.renvozo.shanliao.app.input.widget.InputBoardCamera;

class EffectRefreshTask implements Runnable {
    final EffectSelectedListener2 listener;

    EffectRefreshTask(EffectSelectedListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String text = StringUtils.removeLineBreaks(
                InputBoardCamera.getInputBar2(this.listener.camera).getEditContainer().getText().toString().trim());
        InputBoardCamera.displayEffectText(this.listener.camera,
                InputBoardCamera.getEffect2(this.listener.camera), text);
    }
}
