/*
 * A click handler despite its name: any click dismisses the splash fragment, the same call
 * SplashVideoListener makes when playback ends.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.startup.activity.SplashActivity;

/**
 * Closing the splash video takes it away before its end.
 */
public class SplashVideoCompletionListener implements View.OnClickListener {

    final SplashActivity activity;

    public SplashVideoCompletionListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SplashActivity.dismissSplashFragment(activity);
    }
}
