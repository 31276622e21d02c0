/*
 * Handles a refused audio permission during recording. It cancels and releases any recorder,
 * resets the record button label, and shows a tips dialog that is built once and kept on the
 * shared RecordResultListener holder.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

/**
 * Permission denied runnable
 */
class PermissionDialogRunnable implements Runnable {

    final RecordResultListener holder;

    PermissionDialogRunnable(RecordResultListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (PostMomentInputFragment.getRecorder(holder.owner.fragment) != null) {
            PostMomentInputFragment.getRecorder(holder.owner.fragment).cancelRecord();
            PostMomentInputFragment.getRecorder(holder.owner.fragment).release();
        }
        PostMomentInputFragment.getInputBar(holder.owner.fragment).setRecordBtnText(R.string.chat_input_btn_normal);
        // Built on the first run and reused later, so repeated denials share one dialog; back key
        // and outside taps do not close it, and its cancel button reads R.string.ok.
        if (holder.popup == null) {
            holder.popup = new CommonDialog(PostMomentInputFragment.getHostContext(holder.owner.fragment), R.style.common_dialog);
            holder.popup.setCanceledOnTouchOutside(false);
            holder.popup.setCancelable(false);
            holder.popup.setMessage(R.string.audio_permission_tips);
            holder.popup.styleButtons();
            holder.popup.setCancelText(R.string.ok);
        }
        // The isShowing check stops a second run from calling show on a dialog that is already on
        // screen.
        if (!holder.popup.isShowing()) {
            holder.popup.show();
        }
    }
}
