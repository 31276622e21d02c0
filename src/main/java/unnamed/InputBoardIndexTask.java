/*
 * Runnable that holds an index and, when run, calls hideBoardWithListener on the InputBoardCamera
 * with it, so the call can be posted.
 */
package unnamed;

import com.renvozo.shanliao.app.input.widget.InputBoardCamera;

public class InputBoardIndexTask implements Runnable {
    final InputBoardCamera camera;
    final int index;

    public InputBoardIndexTask(InputBoardCamera camera, int index) {
        this.camera = camera;
        this.index = index;
    }

    @Override
    public void run() {
        InputBoardCamera.hideBoardWithListener(this.camera, this.index);
    }
}
