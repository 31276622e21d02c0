/*
 * Builds an audio message bubble by adding an AudioPlayView and a spinner ProgressBar, both
 * centered, to the inherited contentCard. bindContent passes the message's getType() value to the
 * play view as its time. setPlayedState maps a boolean to the IDLE_READ or IDLE_UNREAD state, and
 * showProgress and showAudioPlay switch which of the two views is visible. Play-view actions go to
 * an AudioActionListener, which reaches the presenter through this holder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.media.audio.widget.AudioPlayView;

public class AudioViewHolder extends BaseBubbleViewHolder implements AudioMessageView {

    private ProgressBar loadingBar;
    private AudioPlayView audioView;

    public AudioViewHolder(View itemView) {
        super(itemView);

        Context context = itemView.getContext();
        loadingBar = new ProgressBar(context);

        // The spinner uses the chat_msg_loading_rotation_grey drawable, the same resource
        // LoadingViewHolder uses.
        Drawable drawable = ContextCompat.getDrawable(context,
                R.drawable.chat_msg_loading_rotation_grey);
        loadingBar.setIndeterminateDrawable(drawable);
        loadingBar.setBackgroundColor(Color.TRANSPARENT);
        // The spinner is a square of dpToPx(25) on each side; the play view uses the interface's
        // audioWidth by audioHeight.
        int size = ScreenUtils.dpToPx(25);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        loadingBar.setLayoutParams(params);

        audioView = new AudioPlayView(contentCard.getContext());
        FrameLayout.LayoutParams audioParams = new FrameLayout.LayoutParams(audioWidth, audioHeight);
        audioParams.gravity = Gravity.CENTER;
        audioView.setLayoutParams(audioParams);
        audioView.setTextColor(ContextCompat.getColor(context, R.color.primary_black));
        // The spinner is added after the play view, so it draws on top where the two overlap at
        // the center.
        contentCard.addView(audioView);
        contentCard.addView(loadingBar);

        audioView.setActionListener(new AudioActionListener(this));
    }

    @Override
    public void bindContent(ChatMessage message) {
        super.bindContent(message);
        // The cast requires an ExtendedChatMessage; any other message type throws
        // ClassCastException here.
        int time = ((ExtendedChatMessage) message).getType();
        audioView.setTime(time);
    }

    @Override
    public AudioPlayView getAudioPlayView() {
        return audioView;
    }

    @Override
    public void setPlayedState(boolean isPlayed) {
        if (isPlayed) {
            audioView.updateState(AudioPlayView.State.IDLE_READ);
        } else {
            audioView.updateState(AudioPlayView.State.IDLE_UNREAD);
        }
    }

    @Override
    public void showProgress() {
        // INVISIBLE, rather than GONE, keeps the play view's space in layout, so the card does not
        // resize while the spinner shows.
        audioView.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAudioPlay() {
        audioView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.INVISIBLE);
    }
}
