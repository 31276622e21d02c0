/*
 * Runs on the UI thread after a recording error. It cancels and releases the recorder, then picks
 * a message based on free external storage. When the available size is 52428800 or less, a
 * low-storage toast is shown. Otherwise a cancelable record-error dialog is shown, but only if the
 * fragment has a context.
 */
package unnamed;

import com.renvozo.shanliao.R;

class VoiceRecordErrorRunnable implements Runnable {
    final VoiceRecordCallback callback;

    VoiceRecordErrorRunnable(VoiceRecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.owner.recorder != null) {
            callback.owner.recorder.cancelRecord();
            callback.owner.recorder.release();
        }

        long availableSize = StorageUtils.getExternalStorageAvailableSize();
        if (availableSize <= 52428800L) {
            ToastUtils.showGrayToastRes(callback.owner.getActivity(), R.string.less_storage_size);
        } else {
            // When context is null, no dialog is shown.
            if (callback.owner.context != null) {
                RemindDialog dialog = new RemindDialog(callback.owner.context);
                dialog.setSuccess(false);
                dialog.setMessage(R.string.record_error);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }
}
