/*
 * Relays change notices from the wrapped adapter to the HeaderFooterAdapter. Ranges are shifted
 * past its header row, while full changes and moves both become one whole-list refresh.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * 把被包装adapter的刷新通知按头部数量偏移后转发
 */
class HeaderAwareDataObserver extends RecyclerView.AdapterDataObserver {

    final HeaderFooterAdapter adapter;

    HeaderAwareDataObserver(HeaderFooterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        // Example: a wrapped change at items 0-2 is reported as positions 1-3, because position 0
        // is the header.
        adapter.notifyItemRangeChanged(positionStart + 1, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart + 1, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        adapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        adapter.notifyDataSetChanged();
    }

}
