/*
 * Runs after the doodle surface is created outside select mode. It shows the cover, resets and
 * hides the doodle view, and sets canDisplay and the STOPPED state so that a later start can draw.
 */
package unnamed;

import android.view.View;

class DoodleSurfaceCreatedHideTask implements Runnable {
    final DoodleViewHolder holder;

    DoodleSurfaceCreatedHideTask(DoodleViewHolder h) {
        holder = h;
    }

    @Override
    public void run() {
        Logger3.debug(DoodleViewHolder.TAG, "onSurfaceCreated post hide");
        holder.coverView.setVisibility(View.VISIBLE);

        if (holder.doodleView != null) {
            holder.doodleView.reset();
            holder.doodleView.setVisibility(View.INVISIBLE);
            holder.canDisplay = true;
            holder.playState = DoodleMessageView.PlayState.STOPPED;
        } else {
            // DoodleStopTask may have nulled the view before this task runs; in that case the
            // problem is logged to file and nothing is touched.
            Logger3.errorWithFile(DoodleViewHolder.TAG, "mDoodleView is null while onSurfaceCreated.", true);
        }
    }
}
