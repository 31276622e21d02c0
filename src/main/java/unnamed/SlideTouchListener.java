/*
 * When CommonUtils.isRapidClick() returns true for a touch on the drag layout, closes the input at
 * once and hides the emoticon panel 200 ms later. Returning false leaves the event to normal
 * handling.
 */
package unnamed;

import android.view.MotionEvent;

import com.renvozo.shanliao.widget.slidinguppanel.DragLayout;

class SlideTouchListener implements DragLayout.TouchEventListener{
	final CircleDetailView owner;
	SlideTouchListener(CircleDetailView context) {owner = context;}

    @Override
    public boolean onTouch(MotionEvent event) {
        if (CommonUtils.isRapidClick()) {
            owner.closeInput();
            owner.inputEditText.postDelayed(new HideInputRunnable(this), 200L);
        }
        return false;
    }
}
