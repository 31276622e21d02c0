/*
 * Hooked to the player's completion, this dismisses the splash fragment through SplashActivity;
 * the MediaPlayer argument is not used.
 */
package unnamed;

import android.media.MediaPlayer;

import com.renvozo.shanliao.app.startup.activity.SplashActivity;

/**
 * When the splash video has played to its end, the video is taken away.
 */
public class SplashVideoListener implements MediaPlayer.OnCompletionListener {

    final SplashActivity activity;

    public SplashVideoListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        SplashActivity.dismissSplashFragment(activity);
    }
}
