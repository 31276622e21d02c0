/*
 * Bridges the builtin host's fallback callback to the pre-splash activity: it holds that activity
 * and calls its static startSplash when onFallback fires.
 */
package unnamed;

import com.renvozo.shanliao.app.startup.activity.PreSplashActivity;

/**
 * Runs when the builtin page is done or absent: the start goes on to the splash screen.
 */
public class PreSplashAgreeCallback implements BuiltinHost.BuiltinFallbackCallback {

    final PreSplashActivity activity;

    public PreSplashAgreeCallback(PreSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFallback() {
        PreSplashActivity.startSplash(activity);
    }
}
