/*
 * Starts RegisterActivity from the held splash with a slide-in-left enter animation and a fade-out
 * exit animation.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.register.activity.RegisterActivity;
import com.renvozo.shanliao.app.startup.activity.SplashActivity;

/**
 * The splash screen's register button opens the register screen; the splash stays below it.
 */
public class SplashRegisterClickListener implements View.OnClickListener {

    final SplashActivity activity;

    public SplashRegisterClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The final false differs from the true used by the slide-in tasks, which close the splash
        // after starting their screen.
        activity.startActivityWithAnimation(new Intent(activity, RegisterActivity.class),
                android.R.anim.slide_in_left, android.R.anim.fade_out, false);
    }
}
