/*
 * Click handler for MediaPlayerActivity's controls that reacts only to the buffering indicator;
 * clicks on any other view id fall through the switch and do nothing.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.chat.base.activity.MediaPlayerActivity;

public class MediaPlayerControlClickListener implements View.OnClickListener {

    final MediaPlayerActivity activity;
    
    public MediaPlayerControlClickListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        case R.id.buffering_indicator_ly:
            // A tap restarts the download only when there is no loading animation or it is not
            // running. Taps while it runs are ignored, so one tap starts at most one buffering
            // state and one download.
            if (null == MediaPlayerActivity.getLoadingAnim(activity)
                    || !MediaPlayerActivity.getLoadingAnim(activity)
                            .isRunning()) {
                MediaPlayerActivity.callShowBufferingState(activity);
                MediaPlayerActivity.callDownloadVideo(activity);
            }
            break;
        }
    }
}
