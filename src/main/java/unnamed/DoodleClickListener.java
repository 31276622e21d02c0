/*
 * When the doodle card is tapped, and the tap is not a rapid repeat, asks the shared DoodlePlayer
 * to pause for this presenter while it is in select mode. Otherwise it asks DoodlePlayer to stop
 * whatever is playing and then play this presenter.
 */
package unnamed;

import android.view.View;

class DoodleClickListener implements View.OnClickListener {
    final DoodleViewHolder holder;

    DoodleClickListener(DoodleViewHolder h) {
        holder = h;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtils.isRapidClick()) {
            return;
        }

        if (holder.messagePresenter.isSelectMode()) {
            DoodlePlayer.getInstance().pause(holder.messagePresenter);
        } else {
            DoodlePlayer.getInstance().stop();
            DoodlePlayer.getInstance().play(holder.messagePresenter);
        }
    }
}
