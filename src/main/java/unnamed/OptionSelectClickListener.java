/*
 * Click handler set on each bound option row. It reads the holder's adapter position at click
 * time, logs it and passes it to the adapter's option listener if one is registered.
 */
package unnamed;

import android.view.View;

// 更多选项点击事件（内部类）
class OptionSelectClickListener extends ThrottledClickListener {
    final OptionAdapter adapter;
    final OptionAdapter.OptionViewHolder holder;

    OptionSelectClickListener(OptionAdapter adapter, OptionAdapter.OptionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View view) {
        // Read at click time so it follows moves. RecyclerView gives -1 while the row has no
        // position, and that value is forwarded as is.
        int position = holder.getAdapterPosition();
        Logger3.debug(OptionAdapter.TAG, "onItemClick: " + position);
        if (adapter.listener != null) {
            adapter.listener.onOptionClick(position);
        }
    }
}
