/*
 * Posted when the GL surface is created while the presenter is not playing. It brings back the
 * cover, resets and hides the GL view, marks the holder STOPPED and sets ready so later play tasks
 * may draw at once. If doodleView is null, it logs an error instead.
 */
package unnamed;

import android.view.View;

class DoodleSurfaceHideTask implements Runnable
{
    final DoodleMessageHolder holder;

    DoodleSurfaceHideTask(DoodleMessageHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void run()
    {
        Logger3.debug(DoodleMessageHolder.TAG, "onSurfaceCreated " + "post hide");
        holder.coverView.setVisibility(View.VISIBLE);
        if (holder.doodleView != null)
        {
            holder.doodleView.reset();
            holder.doodleView.setVisibility(View.INVISIBLE);
            holder.ready = true;
            holder.playState = DoodleMessageView.PlayState.STOPPED;
        }
        else
        {
            Logger3.errorWithFile(DoodleMessageHolder.TAG, "mDoodleView is null while onSurfaceCreated.", true);
        }
    }
}
