/*
 * Forwards the tap to the adapter's click listener, if one is set. The row's position is read at
 * tap time, so a moved row reports its current place.
 */
package unnamed;

import android.view.View;

/**
 * A tap on the circle list's "create circle" row.
 */
class AdapterClickListener implements View.OnClickListener {

    final RpCircleAdapter adapter;
    final RpCircleAdapter.RpCircleViewHolder holder;

    AdapterClickListener(RpCircleAdapter adapter, RpCircleAdapter.RpCircleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(v, holder.getAdapterPosition());
        }
    }
}
