/*
 * Click handler set on new option rows. It only logs the row's adapter position at click time and
 * takes no other action; it is replaced once the row is bound.
 */
package unnamed;

import android.view.View;

// 更多日志记录点击事件（内部类）
class OptionLogClickListener extends ThrottledClickListener {
    final OptionAdapter adapter;
    final OptionAdapter.OptionViewHolder holder;

    OptionLogClickListener(OptionAdapter adapter, OptionAdapter.OptionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View view) {
        int position = holder.getAdapterPosition();
        Logger3.debug(OptionAdapter.TAG, "onItemClick: " + position);
    }
}
