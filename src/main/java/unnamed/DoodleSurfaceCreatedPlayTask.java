/*
 * Runs after the doodle surface is created in select mode. It hides the cover, resets and shows
 * the doodle view, marks it PLAYING, and displays the DoodleMessage returned by the presenter's
 * updateButtons. It sets canDisplay only after that display, and a null doodle view is logged
 * instead.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;

class DoodleSurfaceCreatedPlayTask implements Runnable {
    final DoodleViewHolder holder;

    DoodleSurfaceCreatedPlayTask(DoodleViewHolder h) {
        holder = h;
    }

    @Override
    public void run() {
        Logger3.debug(DoodleViewHolder.TAG, "onSurfaceCreated post play");
        holder.coverView.setVisibility(View.INVISIBLE);
        if (holder.doodleView != null) {
            holder.doodleView.reset();
            holder.doodleView.setVisibility(View.VISIBLE);
            holder.playState = DoodleMessageView.PlayState.PLAYING;
            DoodleMessage message = holder.messagePresenter.updateButtons();
            holder.doodleView.displayMessage(message);
            // A DoodleStartTask that ran before this point skipped drawing, because canDisplay was
            // still false.
            holder.canDisplay = true;
        } else {
            Logger3.errorWithFile(DoodleViewHolder.TAG, "mDoodleView is null while onSurfaceCreated.", true);
        }
    }
}
