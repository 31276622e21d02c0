/*
 * Touch listener that feeds every event to a GestureDetector and returns the detector's result.
 * The view consumes an event only when the detector reports it handled.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.input.widget.InputBoardCamera;

public class GestureTouchListener2 implements View.OnTouchListener {
    final InputBoardCamera camera;
    final GestureDetector detector;

    public GestureTouchListener2(InputBoardCamera camera, GestureDetector detector) {
        this.camera = camera;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return this.detector.onTouchEvent(event);
    }
}
