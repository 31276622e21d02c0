/*
 * Relabels the record button with the re-record text, reaching the fragment through the fragment
 * field of the RecordCallback it was built with.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

/**
 * Re-record runnable
 */
class ReRecordRunnable implements Runnable {

    final RecordCallback holder;

    ReRecordRunnable(RecordCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        PostMomentInputFragment.getInputBar(holder.fragment).setRecordBtnText(R.string.chat_input_btn_re_record);
    }
}
