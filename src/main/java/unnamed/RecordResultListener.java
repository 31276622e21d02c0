/*
 * Receives the recorder's results for RecordCallback and passes them to the post fragment. A take
 * of 1000 or less only schedules the fragment's show tasks. A longer take is stored on the
 * fragment as pending path, MD5 and duration, its input bar is updated on its own thread, and
 * RecordCallback.recording is set. Errors and invalid data each post a runnable to the input bar
 * instead of touching views here.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

class RecordResultListener implements RecordResultListener2 {
    CommonDialog popup;
    final RecordCallback owner;

    RecordResultListener(RecordCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onRecordSuccess(String filePath, String fileMd5, int duration) {
        Logger3.debug("post_moment_input_fragment", "onOK: duration: " + duration + ",path: " + filePath + ",fileMD5: " + fileMd5);
        // Exactly 1000 is dropped, while 1001 is kept.
        if (duration <= 1000) {
            PostMomentInputFragment.scheduleShow(this.owner.fragment);
            return;
        }
        PostMomentInputFragment.getInputBar(this.owner.fragment).post(new RecordResetRunnable(this));
        PostMomentInputFragment.setPendingText(this.owner.fragment, filePath);
        PostMomentInputFragment.setPendingId(this.owner.fragment, fileMd5);
        PostMomentInputFragment.setPendingValue(this.owner.fragment, duration);
        // This stops RecordCallback.onStartRecord from showing the recording popup until the next
        // reset.
        this.owner.recording = true;
    }

    @Override
    public void onError(String msg) {
        Logger3.debug("post_moment_input_fragment", "onError: " + msg);
        PostMomentInputFragment.getInputBar(owner.fragment).post(new RecordErrorRunnable(this));
    }

    @Override
    public void onInvalidData(String msg) {
        Logger3.debug("post_moment_input_fragment", "onPermissionGrantedFailed: " + msg);
        PostMomentInputFragment.getInputBar(owner.fragment).post(new PermissionDialogRunnable(this));
    }
}
