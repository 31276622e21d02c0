/*
 * Forwards every touch on the input view to the presenter. It returns false, so the event is not
 * consumed and the view still handles the touch itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.shanliao.app.input.fragment.BubbleChatInputFragment;

public class BubbleTouchListener implements View.OnTouchListener {
    final BubbleChatInputFragment fragment;

    public BubbleTouchListener(BubbleChatInputFragment owner) {
        this.fragment = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        BubbleChatInputFragment.getPresenter(fragment).onInputTouch(v, event);
        return false;
    }
}
