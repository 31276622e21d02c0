/*
 * Throttled click that calls ResetPasswordActvity.submitReset. It adds nothing beyond
 * ThrottledClickListener's click filtering.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.login.activity.ResetPasswordActvity;

public class ResetPasswordSubmitClickListener extends ThrottledClickListener {

        final ResetPasswordActvity activity;

        public ResetPasswordSubmitClickListener(ResetPasswordActvity activity) {
            this.activity = activity;
        }

        @Override
        public void onThrottledClick(View view) {
            ResetPasswordActvity.submitReset(this.activity);
        }
    }
