/*
 * Drives the audio recorder from the record button's touch events. The recorder and its result
 * listener are created lazily in onReset, which also starts recording. The recording field is
 * cleared in onReset and set by RecordResultListener once a take is kept, and it decides whether
 * onStartRecord shows the recording popup. Ending a touch either stops and releases the recorder
 * or, when nothing was recorded, cancels and releases it.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.widget.RecordButton;
import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

public class RecordCallback implements RecordButton.TouchListener {
    final PostMomentInputFragment fragment;
    /**
     * True once RecordResultListener has kept a take longer than 1000; onReset clears it.
     */
    boolean recording;

    public RecordCallback(PostMomentInputFragment fragment) {
        this.fragment = fragment;
        this.recording = false;
    }

    @Override // com.renvozo.shanliao.app.input.widget.RecordButton.TouchListener
    public void onStartRecord() {
        PostMomentInputFragment.getInputBar(this.fragment).setRecordBtnText(R.string.btn_recoding_muti);
        // The popup is skipped while a kept take exists, or before onReset has created the
        // recorder.
        if (PostMomentInputFragment.getRecorder(this.fragment) != null && !this.recording) {
            PostMomentInputFragment.getRecorder(this.fragment).displayRecording(this.fragment.getResources().getString(R.string.record_popup_normal_save));
        }
    }

    @Override // com.renvozo.shanliao.app.input.widget.RecordButton.TouchListener
    public void onReset() {
        PostMomentInputFragment.getInputBar(this.fragment).setAudioSendEnable(false);
        // The recorder and its result listener are built on the first reset and reused after that.
        if (PostMomentInputFragment.getRecorder(this.fragment) == null) {
            PostMomentInputFragment.setRecorder(this.fragment, new AudioRecordPresenter(PostMomentInputFragment.getHostContext(this.fragment), PostMomentInputFragment.getInputBar(this.fragment)));
            PostMomentInputFragment.getRecorder(this.fragment).setRecordListener(new RecordResultListener(this));
        }
        this.recording = false;
        PostMomentInputFragment.getRecorder(this.fragment).displayRecording(this.fragment.getResources().getString(R.string.record_popup_normal_save));
        // Recording starts here, after the popup is shown with the normal-save text.
        PostMomentInputFragment.getRecorder(this.fragment).startRecord();
    }

    @Override // com.renvozo.shanliao.app.input.widget.RecordButton.TouchListener
    public void onTooShort() {
        Logger3.debug("post_moment_input_fragment", "onTooShort: ");
        // A press that is too short only schedules the fragment's show tasks and leaves the
        // recorder as it is.
        PostMomentInputFragment.postShowTasks(this.fragment);
    }

    @Override // com.renvozo.shanliao.app.input.widget.RecordButton.TouchListener
    public void onCancel() {
        // The cancel preview appears only while recording is in progress.
        if (PostMomentInputFragment.getRecorder(this.fragment) != null && PostMomentInputFragment.getRecorder(this.fragment).isRecording()) {
            PostMomentInputFragment.getRecorder(this.fragment).showRecordingPreview(this.fragment.getResources().getString(R.string.record_popup_cancel_multi), true);
        }
    }

    @Override // com.renvozo.shanliao.app.input.widget.RecordButton.TouchListener
    public void onReleaseCancel() {
        Logger3.debug("post_moment_input_fragment", "onDoodleCancel: ");
        if (PostMomentInputFragment.getRecorder(this.fragment) != null) {
            // Even on a cancel release, a take the recorder reports as recorded is finished as on
            // a normal release; otherwise the take is cancelled and the recorder released.
            if (PostMomentInputFragment.getRecorder(this.fragment).isRecorded()) {
                onFinish();
                return;
            }
            PostMomentInputFragment.getRecorder(this.fragment).cancelRecord();
            PostMomentInputFragment.getRecorder(this.fragment).release();
        }
    }

    @Override // com.renvozo.shanliao.app.input.widget.RecordButton.TouchListener
    public void onFinish() {
        Logger3.debug("post_moment_input_fragment", "onFinish: ");
        if (PostMomentInputFragment.getRecorder(this.fragment) != null) {
            // Stop comes before release, and the check below then queries isRecorded on the
            // released recorder.
            PostMomentInputFragment.getRecorder(this.fragment).stopRecord();
            PostMomentInputFragment.getRecorder(this.fragment).release();
        }
        if (PostMomentInputFragment.getRecorder(this.fragment) != null && PostMomentInputFragment.getRecorder(this.fragment).isRecorded()) {
            // ReRecordRunnable runs on the input bar's thread 30 ms later, and only when a take
            // was recorded.
            PostMomentInputFragment.getInputBar(this.fragment).postDelayed(new ReRecordRunnable(this), 30L);
        }
    }
}
