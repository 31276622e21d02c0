/*
 * Click listener that passes the click to the InputBoardCamera's action listener as onActionD;
 * nothing happens when no action listener is set.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.widget.InputBoardCamera;

public class InputBoardClickListener implements View.OnClickListener {
    final InputBoardCamera camera;

    public InputBoardClickListener(InputBoardCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onClick(View view) {
        if (InputBoardCamera.getActionListener(this.camera) != null) {
            InputBoardCamera.getActionListener(this.camera).onActionD();
        }
    }
}
