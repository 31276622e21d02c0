package unnamed;

import android.view.View;

/**
 * A tap on a circle of the circle list: the listener gets the circle of that row.
 */
class AdapterEntityClickListener implements View.OnClickListener {

    final RpCircleAdapter adapter;
    final RpCircleAdapter.RpCircleViewHolder holder;

    AdapterEntityClickListener(RpCircleAdapter adapter, RpCircleAdapter.RpCircleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (adapter.clickListener != null && position >= 0) {
            adapter.clickListener.onItemClickWithEntity(v, position, adapter.getItem(position));
        }
    }
}
