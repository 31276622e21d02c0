/*
 * Touch listener that returns true for every event, so each touch on its view counts as consumed
 * and the view's own onTouchEvent is not called.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.input.widget.InputBoardCamera;

public class ConsumeTouchListener implements View.OnTouchListener {
    final InputBoardCamera camera;

    public ConsumeTouchListener(InputBoardCamera camera) {
        this.camera = camera;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
