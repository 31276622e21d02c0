/*
 * Builds and drives the body of an audio message row. initViews puts an AudioPlayView and a 25dp
 * loading spinner into the bodyContainer card, both centred, and wires the play view to
 * AudioActionListener2. bind gives the play view its time from the message, and setPlayedState
 * switches the idle look between read and unread. showProgress and showAudioPlay swap which of the
 * two views is visible.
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

public class AudioMessageHolder extends StatusMessageHolder implements AudioMessageView
{
	private AudioPlayView audioPlayView;
	private ProgressBar sendingProgressBar;
	
	public AudioMessageHolder(View itemView)
	{
		super(itemView);
	}
    
	/**
	 * Both children sit centred in the same card and overlap, so only their visibility decides
	 * which one shows; both start visible until showProgress or showAudioPlay picks one.
	 */
	@Override
	protected void initViews(View itemView)
	{
		super.initViews(itemView);
		Context context = this.itemView.getContext();
		
		sendingProgressBar = new ProgressBar(context);
		Drawable actualDraw = ContextCompat.getDrawable(context, R.drawable.chat_msg_loading_rotation);
        sendingProgressBar.setIndeterminateDrawable(actualDraw);
        sendingProgressBar.setBackgroundColor(Color.TRANSPARENT);
        int length = ScreenUtils.dpToPx(25f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(length, length);
        params.gravity = Gravity.CENTER;
        sendingProgressBar.setLayoutParams(params);
		
		audioPlayView = new AudioPlayView(context);
		audioPlayView.setWhiteMode(true);
		int color = ContextCompat.getColor(context, R.color.primary_white_100);
		// The pool has one entry, so the play view draws only in primary_white_100, the same
		// colour as its text.
		audioPlayView.setColorPool(new int[]{color});

		params = new FrameLayout.LayoutParams(AudioMessageView.audioWidth, AudioMessageView.audioHeight);
		params.gravity = Gravity.CENTER;
		audioPlayView.setLayoutParams(params);
		audioPlayView.setTextColor(color);
		bodyContainer.addView(audioPlayView);
		bodyContainer.addView(sendingProgressBar);
		
		audioPlayView.setActionListener(new AudioActionListener2(this));

		color = ContextCompat.getColor(context, R.color.chat_bubble_self_bg);
		audioPlayView.setBackgroundColor(color);
	}
	
	@Override
	public void bind(ChatMessage message)
	{
		super.bind(message);
		// The ExtendedChatMessage's getType() value is what the play view receives as its time.
		int time = ((ExtendedChatMessage) message).getType();
		audioPlayView.setTime(time);
	}
	
	@Override
	public void setPlayedState(boolean isPlayed)
	{
		if(isPlayed)
		{
			audioPlayView.updateState(AudioPlayView.State.IDLE_READ);
		}
		else
		{
			audioPlayView.updateState(AudioPlayView.State.IDLE_UNREAD);
		}
	}

	@Override
	public AudioPlayView getAudioPlayView()
	{
		return audioPlayView;
	}
	
	/**
	 * INVISIBLE rather than GONE keeps each view measured, so swapping between them does not
	 * resize the bubble.
	 */
	@Override
	public void showProgress()
	{
		audioPlayView.setVisibility(View.INVISIBLE);
		sendingProgressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void showAudioPlay()
	{
		audioPlayView.setVisibility(View.VISIBLE);
		sendingProgressBar.setVisibility(View.INVISIBLE);
	}
}
