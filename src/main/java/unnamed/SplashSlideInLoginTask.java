/*
 * Starts the given intent from the held splash with the same animations as the register button,
 * passing true so the splash closes.
 */
package unnamed;

import android.content.Intent;

import com.renvozo.shanliao.app.startup.activity.SplashActivity;

/**
 * Opens the screen that follows a successful login, sliding it in, and closes the splash.
 */
public class SplashSlideInLoginTask implements Runnable {

    final SplashActivity activity;
    final Intent intent;

    public SplashSlideInLoginTask(SplashActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        // A splash that is already finishing when the task runs starts nothing.
        if (!activity.isFinishing()) {
            activity.startActivityWithAnimation(intent, android.R.anim.slide_in_left, android.R.anim.fade_out, true);
        }
    }
}
