/*
 * Toggles an effect message on tap and ignores rapid taps. A playing presenter is stopped through
 * DoodlePlayer; otherwise stopAll runs before this presenter is played.
 */
package unnamed;

import android.view.View;

class EffectClickListener2 implements View.OnClickListener
{
    final EffectMessageHolder holder;

    EffectClickListener2(EffectMessageHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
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
