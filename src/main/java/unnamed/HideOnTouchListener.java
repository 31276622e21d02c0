/*
 * Hides the guide layout on any touch event, including the first down. It returns true, so the
 * event counts as consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class HideOnTouchListener implements View.OnTouchListener {

    final MaskVideoCallFragment fragment;

    HideOnTouchListener(MaskVideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.guideLayout.setVisibility(View.GONE);
        return true;
    }
}
