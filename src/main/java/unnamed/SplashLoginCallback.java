/*
 * Routes the two selection callbacks to the splash: onSelected enters main and onSelectedNamed
 * opens login. The key and name values are never read.
 */
package unnamed;

import com.renvozo.shanliao.app.startup.activity.SplashActivity;

/**
 * Result of a login started from the splash: success enters main, an error leads to the login
 * screen.
 */
public class SplashLoginCallback implements SelectionListener {

    final SplashActivity activity;

    public SplashLoginCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int key) {
        SplashActivity.enterMain(activity);
    }

    @Override
    public void onSelectedNamed(int key, String name) {
        SplashActivity.gotoLogin(activity);
    }
}
