/*
 * Maps record button states to recording actions and tip text. onReset starts recording.
 * onCancelEnter shows the cancel tip only when a recorder exists. onCancelExit and
 * onRecordContinue both cancel through stopRecording, the latter with a too-short toast. onFinish
 * calls stopRecord and release. onRecordStart only sets the tip.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.widget.BubbleChatRecordButton;

class VoiceRecordTouchListener implements BubbleChatRecordButton.RecordStateListener {
    final VoiceInputFragment owner;

    VoiceRecordTouchListener(VoiceInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReset() {
        Logger3.debug(VoiceInputFragment.TAG, "onLongTouch");
        owner.tipView.setText(R.string.chat_input_btn_recoding);
        owner.startRecording();
    }

    @Override
    public void onCancelEnter() {
        Logger3.debug(VoiceInputFragment.TAG, "onWantCancel");
        if (owner.recorder != null) {
            owner.tipView.setText(R.string.chat_input_btn_cancel);
        }
    }

    @Override
    public void onCancelExit() {
        Logger3.debug(VoiceInputFragment.TAG, "onCancel");
        owner.tipView.setText(R.string.chat_input_btn_normal);
        owner.stopRecording();
    }

    @Override
    public void onFinish() {
        Logger3.debug(VoiceInputFragment.TAG, "onFinish");
        // The display is reset before the recorder is stopped.
        owner.recordDisplay.reset();
        owner.tipView.setText(R.string.chat_input_btn_normal);
        if (owner.recorder != null) {
            owner.recorder.stopRecord();
            owner.recorder.release();
        }
    }

    @Override
    public void onRecordStart() {
        Logger3.debug(VoiceInputFragment.TAG, "onNormalTouch");
        owner.tipView.setText(R.string.chat_input_btn_recoding);
        if (owner.recorder != null) {


        }
    }

    @Override
    public void onRecordContinue() {
        Logger3.debug(VoiceInputFragment.TAG, "onTooShort");
        owner.tipView.setText(R.string.chat_input_btn_normal);
        // This too-short toast comes from the button's own state and is separate from the 1000
        // threshold in VoiceRecordCallback.
        ToastUtils.showGrayToastRes(owner.getActivity(), R.string.record_too_short);
        owner.stopRecording();
    }
}
