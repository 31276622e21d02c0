/*
 * Sends an accept choice (true) for the row's notice to its presenter, ignoring taps that
 * CommonUtils.isRapidClick reports as too quick.
 */
package unnamed;

import android.view.View;

class CpAcceptClickListener implements View.OnClickListener {
    final CpNoticeViewHolder holder;

    CpAcceptClickListener(CpNoticeViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isRapidClick()) {
            this.holder.presenter.handleFollowClick(this.holder.itemView.getContext(), true);
        }

    }
}
