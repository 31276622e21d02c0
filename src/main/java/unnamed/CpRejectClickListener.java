/*
 * Sends a reject choice (false) for the row's notice to its presenter, ignoring taps that
 * CommonUtils.isRapidClick reports as too quick.
 */
package unnamed;

import android.view.View;

class CpRejectClickListener implements View.OnClickListener {
    final CpNoticeViewHolder holder;

    CpRejectClickListener(CpNoticeViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            this.holder.presenter.handleFollowClick(this.holder.itemView.getContext(), false);
        }

    }
}
