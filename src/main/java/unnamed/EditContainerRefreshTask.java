/*
 * When run, it shows the soft keyboard for the edit container of the InputBoardCamera's input bar,
 * so the request can be posted and run later.
 */
package unnamed;

import com.renvozo.shanliao.app.input.widget.InputBoardCamera;

public class EditContainerRefreshTask implements Runnable {
    final InputBoardCamera camera;

    public EditContainerRefreshTask(InputBoardCamera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        this.camera.showKeyboard(InputBoardCamera.getInputBar2(this.camera).getEditContainer());
    }
}
