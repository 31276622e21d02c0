/*
 * Keeps the list's last scroll state in the owner's menuState and calls onScrollStarted only on
 * leaving state 0, RecyclerView's idle state; a change from dragging to settling triggers nothing.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

class ScrollStateListener extends RecyclerView.OnScrollListener {
    final ChatMessageListFragment owner;

    ScrollStateListener(ChatMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (owner.menuState == 0 && newState != 0) {
            owner.presenter.onScrollStarted();
        }
        owner.menuState = newState;
    }
}
