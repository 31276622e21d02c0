/*
 * Toggles doodle playback when the card is tapped, ignoring rapid taps. If the holder's presenter
 * is playing, DoodlePlayer stops it; otherwise stopAll runs before this presenter is played.
 */
package unnamed;

import android.view.View;

class DoodleClickListener2 implements View.OnClickListener
{
    final DoodleMessageHolder holder;

    DoodleClickListener2(DoodleMessageHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        if (CommonUtils.isRapidClick()) return;

        if (holder.presenter.isPlaying())
        {
            DoodlePlayer.getInstance().stop(holder.presenter);
        }
        else
        {
            DoodlePlayer.getInstance().stopAll();
            DoodlePlayer.getInstance().play(holder.presenter);
        }
    }
}
