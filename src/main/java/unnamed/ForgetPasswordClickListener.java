/*
 * Click listener for ForgetPasswordActivity. It calls forwardRange with the platform slide_in_left
 * and slide_out_right animation resources as its two resource arguments.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;

public class ForgetPasswordClickListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    public ForgetPasswordClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ForgetPasswordActivity.forwardRange(this.activity,  android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
