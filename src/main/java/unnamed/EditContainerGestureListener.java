/*
 * Gesture listener for the edit container. It logs each fling and returns true to report the fling
 * as handled. Every other gesture keeps SimpleOnGestureListener's default behaviour.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renvozo.shanliao.app.input.widget.InputBoardCamera;

public class EditContainerGestureListener extends GestureDetector.SimpleOnGestureListener {
    final InputBoardCamera camera;

    public EditContainerGestureListener(InputBoardCamera camera) {
        this.camera = camera;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Logger3.debug(InputBoardCamera.getLogTag(this.camera), "editContainer onFling");
        return true;
    }
}
