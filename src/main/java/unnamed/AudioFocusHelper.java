/*
 * Wraps AudioManager focus requests and turns the platform's focus-change codes into
 * AudioFocusCallback calls. The same instance is both requester and listener, so abandonFocus must
 * be called on the object that made the request.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = AudioFocusHelper.class.getSimpleName();
    AudioManager audioManager;
    AudioFocusCallback listener;

    public AudioFocusHelper(Context context, AudioFocusCallback focusListener) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService("audio");
        listener = focusListener;
    }

    public boolean requestFocus() {
        // Stream 3 is the music stream and hint 2 asks for transient focus; a result of 1 means
        // the request was granted.
        if (1 == audioManager.requestAudioFocus(this, 3, 2)) {
            return true;
        }
        return false;
    }

    public boolean abandonFocus() {
        if (1 == audioManager.abandonAudioFocus(this)) {
            return true;
        }
        return false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (listener != null) {
            // -3 is a transient loss that allows ducking, and -2 and -1 are transient and
            // permanent losses. Any other code, including transient gains, is ignored.
            switch (focusChange) {
                case -3:
                    listener.onFocusLost(true);
                    break;
                case -2:
                case -1:
                    listener.onFocusLost(false);
                    break;
                case 1:
                    listener.onFocusGained();
                    break;
            }
        }
    }
}
