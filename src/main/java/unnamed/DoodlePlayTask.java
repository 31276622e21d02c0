/*
 * Runs on the doodle view's queue after playDoodle. It shows the GL view and hides the cover, and
 * only when the holder's ready flag is set does it mark the holder PLAYING, reset the view and
 * draw the message. When ready is false the view is shown blank, and drawing is left to the task
 * posted from onSurfaceCreated.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;

class DoodlePlayTask implements Runnable
{
    final DoodleMessageHolder holder;
    final DoodleMessage        message;

    DoodlePlayTask(DoodleMessageHolder holder, DoodleMessage message)
    {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void run()
    {
        holder.doodleView.setVisibility(View.VISIBLE);
        holder.coverView.setVisibility(View.INVISIBLE);
        // 只有doodle view surface create后ready=true，才能直接显示
        if (holder.ready)
        {
            Logger3.debug(DoodleMessageHolder.TAG, "display directly");
            holder.playState = DoodleMessageView.PlayState.PLAYING;
            holder.doodleView.reset();
            holder.doodleView.displayMessage(message);
        }
        else
        {
            Logger3.debug(DoodleMessageHolder.TAG, "skip doodle display");
        }
    }
}
