/*
 * Handles throttled clicks on moment rows. It reads the holder's adapter position at click time,
 * not at bind time, and skips NO_POSITION, so a row being removed reports nothing. Otherwise it
 * passes the view, position and row item to the adapter's itemClickListener, if one is set.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;

class ItemClickListener3 extends ThrottledClickListener {
    final OnePostsListAdapter adapter;
    final MomentAdapter.MomentViewHolder holder;

    ItemClickListener3(OnePostsListAdapter adapter, MomentAdapter.MomentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View v) {
        if (adapter.itemClickListener != null) {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                MomentEntityWrapper entity = adapter.getItem(position);
                adapter.itemClickListener.onItemClick(holder.itemView, position, entity);
            }
        }
    }
}
