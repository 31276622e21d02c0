/*
 * Posted when the GL surface is created while the presenter is playing. It hides the cover, resets
 * and shows the GL view, marks the holder PLAYING and draws the DoodleMessage returned by the
 * presenter's updateButtons. Only after drawing does it set ready; if doodleView is already null,
 * it logs an error instead.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;

class DoodleSurfaceShowTask implements Runnable
{
    final DoodleMessageHolder holder;

    DoodleSurfaceShowTask(DoodleMessageHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void run()
    {
        Logger3.debug(DoodleMessageHolder.TAG, "onSurfaceCreated " + "post play");
        holder.coverView.setVisibility(View.INVISIBLE);
        if (holder.doodleView != null)
        {
            holder.doodleView.reset();
            // 播放
            holder.doodleView.setVisibility(View.VISIBLE);

            holder.playState = DoodleMessageView.PlayState.PLAYING;
            DoodleMessage doodleMessage = holder.message.updateButtons();
            holder.doodleView.displayMessage(doodleMessage);
            holder.ready = true;
        }
        else
        {
            Logger3.errorWithFile(DoodleMessageHolder.TAG, "mDoodleView is null while onSurfaceCreated.", true);
        }
    }
}
