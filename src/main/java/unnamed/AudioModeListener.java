/*
 * Bridges the audio tip view's mode switch to the shared audio player, replaying the current audio
 * through either the earpiece or the speaker.
 */
package unnamed;

import com.renvozo.shanliao.app.chat.widget.AudioTipView;

class AudioModeListener implements AudioTipView.OnSwitchAudioModeListener {


    final ChatMessageListFragment owner;

    AudioModeListener(ChatMessageListFragment owner) {
        this.owner = owner;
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
