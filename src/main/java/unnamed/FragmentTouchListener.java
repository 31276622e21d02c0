/*
 * Sends every touch on the preview frame to the fragment's gesture detector and always consumes
 * it, so single taps reach touch focus.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * 预览区域触屏监听回调
 */
class FragmentTouchListener implements View.OnTouchListener {
    final BaseCameraFragment fragment;

    FragmentTouchListener(BaseCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.gestureDetector != null) {
            fragment.gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
