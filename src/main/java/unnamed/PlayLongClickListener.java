/*
 * Forwards a long press to the action listener's onUnreadClick. It returns true, consuming the
 * press, only when a listener exists.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.media.audio.widget.AudioPlayView;

public class PlayLongClickListener implements View.OnLongClickListener {

    final AudioPlayView playView;

    public PlayLongClickListener(AudioPlayView playView) {
        this.playView = playView;
    }

    @Override
    public boolean onLongClick(View v) {
        if (AudioPlayView.getActionListener(playView) != null) {
            AudioPlayView.getActionListener(playView).onUnreadClick(v);
            return true;
        }
        return false;
    }
}
