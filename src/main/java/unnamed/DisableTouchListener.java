/*
 * Blocks all touch input to a RecyclerView while it is added as an item touch listener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.renvozo.shanliao.app.chat.view.AutoLoadRecyclerView;

public class DisableTouchListener implements RecyclerView.OnItemTouchListener {
    final AutoLoadRecyclerView recyclerView;

    public DisableTouchListener(AutoLoadRecyclerView view) {
        this.recyclerView = view;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // Intercepting every event sends the whole gesture to onTouchEvent above, which ignores
        // it, so neither scrolling nor the items receive touches.
        return true;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
