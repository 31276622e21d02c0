/*
 * Routes taps on an audio bubble's AudioPlayView to the holder's presenter and drops any tap that
 * CommonUtils.isRapidClick() flags. A play tap starts playback, while a long press or a tap on the
 * unread mark opens the message popup.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.media.audio.widget.AudioPlayView;

class AudioActionListener2 implements AudioPlayView.ActionListener
{
    final AudioMessageHolder holder;

    AudioActionListener2(AudioMessageHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onPlayClick(View v)
    {
        if (CommonUtils.isRapidClick()) return;
        holder.presenter.startPlayback();
    }

    @Override
    public void onLongClick(View v)
    {
        if (CommonUtils.isRapidClick()) return;
        holder.presenter.showPopup(v.getContext());
    }

    @Override
    public void onUnreadClick(View v)
    {
        if (CommonUtils.isRapidClick()) return;

        holder.presenter.showPopup(v.getContext());
    }
}
