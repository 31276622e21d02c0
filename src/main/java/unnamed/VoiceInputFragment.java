/*
 * Fragment holding a press-to-record voice button. The button's state callbacks go to
 * VoiceRecordTouchListener, which calls startRecording and stopRecording here. The
 * AudioRecordController is created on the first start and reports to VoiceRecordCallback, which
 * forwards results to this fragment's listener. The recorder, display, tip view and listener are
 * package-visible so those helper classes can share them.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.widget.BubbleChatRecordButton;
import com.renvozo.shanliao.media.audio.widget.BubbleAudioRecordView;

public class VoiceInputFragment extends BaseFragment {


    public static final String TAG = VoiceInputFragment.class.getSimpleName();
    /**
     * Null until the first startRecording. After that the same instance is kept and reused, even
     * after release has been called on it.
     */
    AudioRecordController recorder;
    BubbleAudioRecordView recordDisplay;
    TextView tipView;
    BubbleChatRecordButton recordButton;


    public interface VoiceInputListener {

        void onRecordStart();

        void onRecordFinished(String filePath, String fileMD5, int time);

        void onRecordPrepare();
    }

    VoiceInputListener listener;

    public VoiceInputFragment() {
    }

    public void setListener(VoiceInputListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_bubble_input_voice, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recordButton = findViewByIdSafe(R.id.chat_input_record_rb);
        recordDisplay = findViewByIdSafe(R.id.chat_input_record_display_ar);
        tipView = findViewByIdSafe(R.id.chat_input_record_tip_tv);
        recordButton.setTouchListener(new VoiceRecordTouchListener(this));
    }

    final void startRecording() {

        // The listener hears onRecordStart, then onRecordPrepare, before the recorder starts.
        // Without a listener, recording still starts.
        if (listener != null) {
            listener.onRecordStart();
            listener.onRecordPrepare();
        }
        if (recorder == null) {
            recorder = new AudioRecordController(getActivity(), recordDisplay);
            recorder.setListener(new VoiceRecordCallback(this));
        }

        recorder.startRecord();
        // The visualizer is shown only after startRecord has been called.
        recordDisplay.setVisualizerVisible(View.VISIBLE);
    }

    public void stopRecording() {
        if (recorder != null) {
            // This uses cancelRecord, whereas VoiceRecordTouchListener.onFinish uses stopRecord.
            recorder.cancelRecord();
            recorder.release();
        }
        // The display is reset even when no recorder exists.
        recordDisplay.reset();
    }

    public boolean isRecording() {
        // Returns false before any recording has been started.
        return recorder != null && recorder.isRecording();
    }
}
