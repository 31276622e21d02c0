/*
 * Tears down the holder's GL view after stopDoodle. The view is cleared, hidden, marked STOPPED,
 * released and removed from ratioLayout, then doodleView is nulled. The next playDoodle therefore
 * builds a new view; this task needs doodleView to be non-null when it runs.
 */
package unnamed;

import android.view.View;

class DoodleStopTask2 implements Runnable
{
    final DoodleMessageHolder holder;

    DoodleStopTask2(DoodleMessageHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void run()
    {
        holder.doodleView.reset();
        holder.doodleView.refreshCanvas();
        holder.doodleView.setVisibility(View.INVISIBLE);
        holder.playState = DoodleMessageView.PlayState.STOPPED;

        holder.doodleView.releaseAll();

        holder.ratioLayout.removeView(holder.doodleView);
        holder.doodleView = null;
    }
}
