/*
 * Throttled click handler for a moment row. It turns the holder's adapter position into a list
 * index by removing the adapter's header count, then reports the row's view, index and item to
 * itemClickListener, if one is set. Example: with headerCount 1, position 3 gives item 2.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;

class ItemClickListener2 extends ThrottledClickListener {

    final MomentsAdapter adapter;
    final MomentAdapter.MomentViewHolder holder;

    ItemClickListener2(MomentsAdapter adapter, MomentAdapter.MomentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(final View v) {
        if (adapter.itemClickListener != null) {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                pos -= adapter.headerCount;
                final MomentEntityWrapper item = adapter.getItem(pos);
                adapter.itemClickListener.onItemClick(holder.itemView, pos, item);
            }
        }
    }
}
