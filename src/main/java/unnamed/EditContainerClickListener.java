/*
 * Click handler for an InputBoardCamera's edit container. It logs the click, switches the camera's
 * input bar to the EDIT state, and then calls resetToNormal on the board, in that order.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.widget.InputBarCamera;
import com.renvozo.shanliao.app.input.widget.InputBoardCamera;

public class EditContainerClickListener implements View.OnClickListener {
    final InputBoardCamera camera;

    public EditContainerClickListener(InputBoardCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onClick(View view) {
        Logger3.debug(InputBoardCamera.getLogTag(this.camera), "editContainer onclick");
        InputBoardCamera.getInputBar2(this.camera).setState(InputBarCamera.State.EDIT);
        InputBoardCamera.resetToNormal(this.camera);
    }
}
