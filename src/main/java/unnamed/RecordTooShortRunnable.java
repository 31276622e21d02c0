/*
 * Tells the user a recording was too short by showing the record_too_short text in the recorder's
 * preview, with true as the second argument; nothing happens when the fragment has no recorder.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

public class RecordTooShortRunnable implements Runnable {

    final PostMomentInputFragment fragment;

    public RecordTooShortRunnable(PostMomentInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (PostMomentInputFragment.getRecorder(fragment) != null) {
            PostMomentInputFragment.getRecorder(fragment).showRecordingPreview(fragment.getResources()
                    .getString(R.string.record_too_short), true);
        }
    }
}
