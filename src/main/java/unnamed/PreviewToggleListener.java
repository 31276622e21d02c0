/*
 * Throttled click handler that toggles preview playback using a Boolean tag on the clicked view. A
 * true tag becomes false, shows the stop image and calls onPreviewStart. A false tag becomes true,
 * shows the play image and calls onPreviewStop. The preview listener is null-checked each time.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.media.audio.widget.AudioRecordViewMulti;

public class PreviewToggleListener extends ThrottledClickListener {

    final AudioRecordViewMulti recordView;

    public PreviewToggleListener(AudioRecordViewMulti recordView) {
        this.recordView = recordView;
    }

    @Override
    public void onThrottledClick(View v) {
        // The tag must be a Boolean before the first click. A null tag throws NullPointerException
        // when it is unboxed.
        boolean isPlaying = (Boolean) v.getTag();
        if (isPlaying) {
            v.setTag(false);
            // The image and listener calls always target the record view's play icon, whichever
            // view was clicked.
            AudioRecordViewMulti.getPlayIcon(recordView).setImageResource(R.drawable.audio_stop_multi);
            if (null != AudioRecordViewMulti.getPreviewListener(recordView)) {
                AudioRecordViewMulti.getPreviewListener(recordView).onPreviewStart();
            }
        } else {
            v.setTag(true); // switch state
            AudioRecordViewMulti.getPlayIcon(recordView).setImageResource(R.drawable.audio_play_multi);
            if (null != AudioRecordViewMulti.getPreviewListener(recordView)) {
                AudioRecordViewMulti.getPreviewListener(recordView).onPreviewStop();
            }
        }

    }
}
