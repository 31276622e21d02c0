/*
 * Connects the chat list's auto-load hooks to its fragment. Reaching the load point asks the
 * presenter for 20 more history messages. A touch-down marks the fragment as touched and hands the
 * event to the presenter.
 */
package unnamed;

import android.view.MotionEvent;

import com.renvozo.shanliao.app.chat.view.AutoLoadRecyclerView;

class ListLoadListener implements AutoLoadRecyclerView.LoadMoreListener {

    final ChatMessageListFragment owner;

    ListLoadListener(ChatMessageListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        if (owner.presenter != null) {
            owner.presenter.loadHistory(20);
        }
    }

    @Override
    public void onDispatchTouch(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is handled, and the flag is set before the presenter sees the
            // event; other actions have no effect.
            owner.touching = true;
            Logger3.debug(ChatMessageListFragment.TAG2, "action down ");
            owner.presenter.onTouchOverlay(owner.msgListView, ev);
        }
    }
}
