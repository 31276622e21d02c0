/*
 * Posted by stopDoodle. It clears and hides the doodle view, marks the holder STOPPED, releases
 * the view, removes it from the layout and drops the reference.
 */
package unnamed;

import android.view.View;

class DoodleStopTask implements Runnable {
    final DoodleViewHolder holder;

    DoodleStopTask(DoodleViewHolder h) {
        holder = h;
    }

    @Override
    public void run() {
        holder.doodleView.reset();
        holder.doodleView.refreshCanvas();
        holder.doodleView.setVisibility(View.INVISIBLE);
        holder.playState = DoodleMessageView.PlayState.STOPPED;
        holder.doodleView.releaseAll();
        holder.ratioLayout.removeView(holder.doodleView);
        // With the reference null, the next playDoodle call creates a fresh surface view.
        holder.doodleView = null;
    }
}
