/*
 * Any click on the view it is set on sends the splash activity it holds to the login screen
 * through SplashActivity.gotoLogin.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.startup.activity.SplashActivity;

/**
 * The splash screen's login button opens the login screen.
 */
public class SplashLoginClickListener implements View.OnClickListener {

    final SplashActivity activity;

    public SplashLoginClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SplashActivity.gotoLogin(activity);
    }
}
