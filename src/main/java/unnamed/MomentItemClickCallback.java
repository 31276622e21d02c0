/*
 * Throttled click handler for one moment row. It forwards the click to the adapter's item listener
 * with the row view, its position and the item there.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;

class MomentItemClickCallback extends ThrottledClickListener {
    final MomentsAdapter2 adapter;
    final MomentsAdapter2.MomentViewHolder holder;

    MomentItemClickCallback(final MomentsAdapter2 adapter, final MomentsAdapter2.MomentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View v) {
        // With no listener set, the click is dropped.
        if (adapter.itemClickListener != null) {
            // The position is read when the click happens, not when the row was bound, so it
            // matches the row's current place in the layout.
            final int position = holder.getLayoutPosition();
            final MomentEntityWrapper wrapper = adapter.getItem(position);
            adapter.itemClickListener.onItemClick(holder.itemView, position, wrapper);
        }
    }
}
