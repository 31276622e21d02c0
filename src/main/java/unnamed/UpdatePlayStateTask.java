/*
 * Runnable that undoes ShowRecordingTask: it hides the progress view and shows the play icon. It
 * then marks the icon with a Boolean tag and a matching image: true goes with the play image,
 * false with the stop image. PreviewToggleListener writes the same pairing on the view it
 * receives.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.media.audio.widget.AudioRecordViewMulti;

public class UpdatePlayStateTask implements Runnable {

    final AudioRecordViewMulti recordView;
    final boolean isPlaying;

    public UpdatePlayStateTask(AudioRecordViewMulti recordView, boolean isPlaying) {
        this.recordView = recordView;
        this.isPlaying = isPlaying;
    }

    @Override
    public void run() {
        AudioRecordViewMulti.getProgressView(recordView).setVisibility(View.INVISIBLE);
        AudioRecordViewMulti.getPlayIcon(recordView).setVisibility(View.VISIBLE);

        if (isPlaying) {
            // The tag is set together with the image so that a later click reading the tag agrees
            // with what is drawn.
            AudioRecordViewMulti.getPlayIcon(recordView).setTag(true);
            AudioRecordViewMulti.getPlayIcon(recordView).setImageResource(R.drawable.audio_play_multi);
        } else {
            AudioRecordViewMulti.getPlayIcon(recordView).setTag(false);
            AudioRecordViewMulti.getPlayIcon(recordView).setImageResource(R.drawable.audio_stop_multi);
        }
    }
}
