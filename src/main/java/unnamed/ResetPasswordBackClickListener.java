/*
 * Back button of the reset-password screen. It finishes the activity directly, with none of the
 * throttling the submit button goes through.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.login.activity.ResetPasswordActvity;

public class ResetPasswordBackClickListener implements View.OnClickListener {

        final ResetPasswordActvity activity;

        public ResetPasswordBackClickListener(ResetPasswordActvity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.finish();
        }
    }
