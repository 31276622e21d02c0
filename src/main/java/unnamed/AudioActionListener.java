/*
 * Routes the three actions of an audio row's AudioPlayView to the holder's messagePresenter, and
 * drops each action when CommonUtils.isRapidClick() returns true.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.media.audio.widget.AudioPlayView;

class AudioActionListener implements AudioPlayView.ActionListener {
    final AudioViewHolder holder;

    AudioActionListener(AudioViewHolder h) {
        holder = h;
    }

    @Override
    public void onPlayClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            // Tapping play plays the clip, as on a sent clip's row; a long press calls exitSelectMode.
            holder.messagePresenter.startPlayback();
        }
    }

    @Override
    public void onLongClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            holder.messagePresenter.exitSelectMode();
        }
    }

    @Override
    public void onUnreadClick(View v) {
        if (!CommonUtils.isRapidClick()) {
            // The popup is built from the context of the view that was tapped.
            holder.messagePresenter.showPopup(v.getContext());
        }
    }
}
