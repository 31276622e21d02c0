/*
 * Throttled click that retargets a reused Intent at the forgot-password screen and launches it
 * with slide-in-right and slide-out-left animations.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;
import com.renvozo.shanliao.app.login.activity.LoginActivity;

public class LoginToForgetPasswordClickListener extends ThrottledClickListener {

        final LoginActivity activity;

        final Intent intent;

        public LoginToForgetPasswordClickListener(LoginActivity activity,
                                                  Intent intent) {
            this.activity = activity;
            this.intent = intent;
        }

        @Override
        public void onThrottledClick(View view) {
            // setClass only swaps the target component, so any extras already on the shared Intent
            // are sent along to the forgot-password screen.
            this.intent.setClass(LoginActivity.getContext(this.activity),
                    ForgetPasswordActivity.class);
            LoginActivity.launchIntent(this.activity,
                    this.intent, R.anim.slide_in_right, R.anim.slide_out_left, false);
        }
    }
