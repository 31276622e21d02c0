/*
 * Runs on the main thread via the record button after the recorder reports invalid data. It
 * cancels and releases the recorder, then shows a dialog with the audio permission tip and an OK
 * button. The dialog cannot be dismissed by the back key or by touching outside it. It is built
 * once and cached on the callback, and it is shown only when not already visible, so repeated
 * failures do not stack dialogs.
 */
package unnamed;

import com.renvozo.shanliao.R;

class VoicePermissionRunnable implements Runnable {
    final VoiceRecordCallback callback;

    VoicePermissionRunnable(VoiceRecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.owner.recorder != null) {
            callback.owner.recorder.cancelRecord();
            callback.owner.recorder.release();
        }

        if (callback.permissionDialog == null) {
            callback.permissionDialog = new CommonDialog(callback.owner.getActivity(), R.style.common_dialog);
            callback.permissionDialog.setCanceledOnTouchOutside(false);
            callback.permissionDialog.setCancelable(false);
            callback.permissionDialog.setMessage(R.string.audio_permission_tips);
            callback.permissionDialog.styleButtons();
            callback.permissionDialog.setPositiveText(R.string.ok);
        }
        if (!callback.permissionDialog.isShowing()) {
            callback.permissionDialog.show();
        }
    }
}
