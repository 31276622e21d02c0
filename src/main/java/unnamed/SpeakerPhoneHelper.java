/*
 * Switches the audio route for a call and back. Starting turns the speaker off and enters in-call
 * mode; stopping restores normal mode with the speaker on.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public class SpeakerPhoneHelper {
    private AudioManager audioManager;
    private Context context;

    public SpeakerPhoneHelper(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService("audio");
    }

    public void startCommunication() {
        this.audioManager.setSpeakerphoneOn(false);
        // Mode 2 is the in-call mode; mode 0 in stopCommunication is the normal mode.
        this.audioManager.setMode(2);
    }

    public void stopCommunication() {
        this.audioManager.setMode(0);
        this.audioManager.setSpeakerphoneOn(true);
    }
}
