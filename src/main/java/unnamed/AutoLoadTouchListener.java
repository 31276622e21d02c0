/*
 * Watches touches on the list without ever taking them.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.renvozo.shanliao.app.chat.view.AutoLoadRecyclerView;

/**
 * Loads more history when a drag ends with the top item in full view, for lists too short to
 * scroll (the scroll listener never fires for those). Touches are never consumed.
 */
public class AutoLoadTouchListener implements RecyclerView.OnItemTouchListener {
    final AutoLoadRecyclerView recyclerView;

    public AutoLoadTouchListener(AutoLoadRecyclerView view) {
        this.recyclerView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // All five must hold: the finger was lifted, a layout manager exists, the first item is
        // fully visible, no load is already running, and a listener is set. The loading check
        // keeps repeated taps from starting a second load.
        if (e.getAction() == MotionEvent.ACTION_UP
                && AutoLoadRecyclerView.layoutManagerOf(recyclerView) != null
                && AutoLoadRecyclerView.layoutManagerOf(recyclerView).findFirstCompletelyVisibleItemPosition() == 0
                && !AutoLoadRecyclerView.isLoadingMoreOf(recyclerView)
                && AutoLoadRecyclerView.loadMoreListenerOf(recyclerView) != null) {
            AutoLoadRecyclerView.loadMoreListenerOf(recyclerView).onLoadMore();
        }
        // Returning false lets the list and its items handle every touch as usual.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
