/*
 * Handles a failed recording. It cancels and releases any recorder on the fragment and resets the
 * record button label. It then tells the user what went wrong, choosing a low-storage toast or an
 * error dialog from the free external storage.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

/**
 * Recording error runnable
 */
class RecordErrorRunnable implements Runnable {

    final RecordResultListener holder;

    RecordErrorRunnable(RecordResultListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (PostMomentInputFragment.getRecorder(holder.owner.fragment) != null) {
            PostMomentInputFragment.getRecorder(holder.owner.fragment).cancelRecord();
            PostMomentInputFragment.getRecorder(holder.owner.fragment).release();
        }
        PostMomentInputFragment.getInputBar(holder.owner.fragment).setRecordBtnText(R.string.chat_input_btn_normal);
        // 50 MB or less free storage
        if (StorageUtils.getExternalStorageAvailableSize() <= 52428800L) {
            // The limit is 52428800 bytes, which is 50 × 1024 × 1024; at or below it, low storage
            // is blamed with a gray toast and no dialog.
            ToastUtils.showGrayToastRes(PostMomentInputFragment.getHostContext(holder.owner.fragment),
                    R.string.less_storage_size);
        } else {
            // With more free space the error is generic: a new failure-style RemindDialog is built
            // on every run, and the back key closes it but an outside tap does not.
            RemindDialog dialog = new RemindDialog(PostMomentInputFragment.getHostContext(holder.owner.fragment));
            dialog.setSuccess(false);
            dialog.setMessage(R.string.record_error);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
