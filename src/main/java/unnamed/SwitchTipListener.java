/*
 * Handles the switch tip's audio-mode choices. It asks the shared AudioPlayManager to replay
 * through the earpiece or the speaker. Neither handler uses the stored dialog or context.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.app.chat.widget.AudioTipView;

class SwitchTipListener implements AudioTipView.OnSwitchAudioModeListener {
    final RecordDialog dialog;
    final Context context;

    SwitchTipListener(RecordDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onSwitchToTingtong() {
        AudioPlayManager.getInstance().replayInEarpiece();
    }

    @Override
    public void onSwitchToMianti() {
        AudioPlayManager.getInstance().replayInSpeaker();
    }
}
