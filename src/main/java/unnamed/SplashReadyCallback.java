/*
 * When the watcher poller reports ready, starts the stored-login attempt on the held splash
 * through SplashActivity.tryLocalLogin.
 */
package unnamed;

import com.renvozo.shanliao.app.startup.activity.SplashActivity;

/**
 * Runs when the splash watchers are ready: the stored login is tried.
 */
public class SplashReadyCallback implements WatcherPoller.Listener {

    final SplashActivity activity;

    public SplashReadyCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        SplashActivity.tryLocalLogin(activity);
    }
}
