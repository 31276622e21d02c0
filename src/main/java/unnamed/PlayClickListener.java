/*
 * Toggles an audio play view using a Boolean tag on its icon view. A true tag moves the view to
 * PLAYING and calls onPlayClick. A false tag moves it to IDLE_READ and calls onLongClick. The tag
 * is flipped afterward.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.media.audio.widget.AudioPlayView;

public class PlayClickListener implements View.OnClickListener {

    final AudioPlayView playView;

    public PlayClickListener(AudioPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onClick(View view) {
        // The tag must already be a Boolean. A null tag throws NullPointerException when it is
        // unboxed on the next line.
        Boolean isPlaying = (Boolean) AudioPlayView.getIconView(playView).getTag();
        if (isPlaying) {
            playView.updateState(AudioPlayView.State.PLAYING);

            if (null != AudioPlayView.getActionListener(playView)) {
                AudioPlayView.getActionListener(playView).onPlayClick(view);
            }
        } else {
            playView.updateState(AudioPlayView.State.IDLE_READ);

            if (null != AudioPlayView.getActionListener(playView)) {
                AudioPlayView.getActionListener(playView).onLongClick(view);
            }
        }
        // The tag is flipped only after the listener runs, so the listener still sees the old tag
        // value.
        AudioPlayView.getIconView(playView).setTag(!isPlaying);
    }
}
