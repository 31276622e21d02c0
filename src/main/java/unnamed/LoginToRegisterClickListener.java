/*
 * Throttled click that reports the register action to statistics, marks the login screen as
 * handled, and launches the register screen with platform fade animations through a reused Intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.login.activity.LoginActivity;
import com.renvozo.shanliao.app.register.activity.RegisterActivity;

public class LoginToRegisterClickListener extends ThrottledClickListener {

        final LoginActivity activity;

        final Intent intent;

        public LoginToRegisterClickListener(LoginActivity activity,
                                            Intent intent) {
            this.activity = activity;
            this.intent = intent;
        }

        @Override
        public void onThrottledClick(View view) {
            // The report uses a fixed label string and is sent before any state change.
            StatisticsReporter.reportHomeClick("注册账号");
            // The flag is set before launching, so it is already true when launchIntentWithExit
            // runs.
            LoginActivity.setLoginHandled(this.activity, true);
            this.intent.setClass(LoginActivity
                    .getContext(this.activity), RegisterActivity.class);
            LoginActivity.launchIntentWithExit(this.activity,
                    this.intent, android.R.anim.fade_in, android.R.anim.fade_out, false);
        }
    }
