/*
 * Reports a row click to the adapter's listener with the item at the holder's current adapter
 * position. The range check drops the click when no listener is set, or when the position is
 * RecyclerView.NO_POSITION (-1), as happens while a row is being removed.
 */
package unnamed;

import android.view.View;

class FilterItemClickListener extends ThrottledClickListener {
    final FilterAdapter adapter;
    final FilterAdapter.FilterViewHolder holder;

    FilterItemClickListener(FilterAdapter adapter, FilterAdapter.FilterViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View view) {
        final int position = holder.getAdapterPosition();
        Logger3.debug(FilterAdapter.TAG, "onItemClick: " + position);
        if (adapter.listener != null && position >= 0 && position < adapter.items.size()) {
            adapter.listener.onFilterClick(adapter.items.get(position), position);
        }
    }
}
