/*
 * Runnable that switches the record view to its recording look. The progress view becomes visible
 * and the play icon invisible, though the icon keeps its layout space.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.media.audio.widget.AudioRecordViewMulti;

public class ShowRecordingTask implements Runnable {

    final AudioRecordViewMulti recordView;

    public ShowRecordingTask(AudioRecordViewMulti recordView) {
        this.recordView = recordView;
    }

    @Override
    public void run() {
        AudioRecordViewMulti.getProgressView(recordView).setVisibility(View.VISIBLE);
        AudioRecordViewMulti.getPlayIcon(recordView).setVisibility(View.INVISIBLE);
    }
}
