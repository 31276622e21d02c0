/*
 * Ends recording from the UI side. The record button gets its normal label and audio sending is
 * turned off; if a recorder exists, the record button is also disabled and the recorder is
 * cancelled and released.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

public class StopRecordRunnable implements Runnable {

    final PostMomentInputFragment fragment;

    public StopRecordRunnable(PostMomentInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PostMomentInputFragment.getInputBar(fragment).setRecordBtnText(R.string.chat_input_btn_normal);
        PostMomentInputFragment.getInputBar(fragment).setAudioSendEnable(false);
        if (PostMomentInputFragment.getRecorder(fragment) != null) {
            // The button is disabled only when a recorder exists; EnableRecordRunnable is what
            // turns it back on.
            PostMomentInputFragment.getInputBar(fragment).setRecordBtnEnable(false);
            if (PostMomentInputFragment.getRecorder(fragment) != null) {
                PostMomentInputFragment.getRecorder(fragment).cancelRecordDelayHidePop();
                PostMomentInputFragment.getRecorder(fragment).release();
            }
        }
    }
}
