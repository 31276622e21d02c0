/*
 * Posted after a kept recording to enable the audio send button and relabel the record button for
 * re-recording, reaching the fragment through RecordResultListener and its RecordCallback.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

class RecordResetRunnable implements Runnable {
    final RecordResultListener owner;

    RecordResetRunnable(RecordResultListener owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public void run() {
        PostMomentInputFragment.getInputBar(owner.owner.fragment).setAudioSendEnable(true);
        PostMomentInputFragment.getInputBar(owner.owner.fragment).setRecordBtnText(R.string.chat_input_btn_re_record);
    }
}
