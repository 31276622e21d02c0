/*
 * Click handler for one list row that captures the adapter, holder, position and item at bind
 * time. Through the throttled base class, it forwards a tap to the adapter's item click listener.
 */
package unnamed;

import android.view.View;

class HolderClickListener extends ThrottledClickListener {
    final NewMessageAdapter adapter;
    final NewMessageAdapter.BaseViewHolder holder;
    final int position;
    final MomentMsgEntity item;

    HolderClickListener(NewMessageAdapter adapter, NewMessageAdapter.BaseViewHolder holder, int position, MomentMsgEntity item) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onThrottledClick(View v) {
        // The listener is read at click time, so one set after the row was bound still receives
        // the tap, and a null listener makes the tap a no-op.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(holder.itemView, position, item);
        }
    }
}
