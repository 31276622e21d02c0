/*
 * Posted by playDoodle on the new surface view. It shows the doodle view and hides the cover. Only
 * when canDisplay is true does it mark the holder PLAYING, reset the view and display the message.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;

class DoodleStartTask implements Runnable {
    final DoodleViewHolder holder;
    final DoodleMessage message;

    DoodleStartTask(DoodleViewHolder h, DoodleMessage m ) {
        holder = h;
        message = m;
    }

    @Override
    public void run() {
        holder.doodleView.setVisibility(View.VISIBLE);
        holder.coverView.setVisibility(View.INVISIBLE);

        // canDisplay is set only by the surface-created tasks, so if this runs before then, the
        // view is made visible but no message is displayed.
        if (holder.canDisplay) {
            Logger3.debug(DoodleViewHolder.TAG, "display directly");
            holder.playState = DoodleMessageView.PlayState.PLAYING;
            holder.doodleView.reset();
            holder.doodleView.displayMessage(message);
        } else {
            Logger3.debug(DoodleViewHolder.TAG, "skip doodle display");
        }
    }
}
