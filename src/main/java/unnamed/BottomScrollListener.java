/*
 * Scroll listener that calls the abstract onReachedBottom when scrolling stops and the last
 * adapter item is the final attached child. Subclasses supply only that callback.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public abstract class BottomScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // All three conditions must hold. Because the child-count test runs first and &&
        // short-circuits, isAtBottom is never reached when no children are attached.
        boolean isAtBottom = recyclerView.getLayoutManager().getChildCount() > 0
                && newState == RecyclerView.SCROLL_STATE_IDLE
                && isAtBottom(recyclerView);
        if (isAtBottom) {
            onReachedBottom(recyclerView);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    public boolean isAtBottom(RecyclerView recyclerView) {
        // Takes the layout position of the last attached child. With 10 items, a value of 9 counts
        // as the bottom.
        int lastVisiblePos = recyclerView.getChildLayoutPosition(
                recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        return recyclerView.getLayoutManager().getItemCount() - 1 == lastVisiblePos;
    }

    public abstract void onReachedBottom(RecyclerView bottomScrollRecyclerView);
}
