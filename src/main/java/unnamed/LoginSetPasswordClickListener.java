/*
 * Set-password button of the 9021110 dialog. It opens the forgot-password screen titled with the
 * set-password string and prefilled with the typed phone number and country code.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;
import com.renvozo.shanliao.app.login.activity.LoginActivity;

class LoginSetPasswordClickListener implements View.OnClickListener {

    /**
     * parent.parent.activity walks from the error runnable to its LoginResultCallback to reach the
     * login screen.
     */
    final LoginErrorRunnable parent;

    LoginSetPasswordClickListener(LoginErrorRunnable runnable) {
        this.parent = runnable;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(
                LoginActivity.getContext(this.parent.parent.activity),
                ForgetPasswordActivity.class);
        // ForgetPasswordVerifyCallback later forwards that activity's non-empty title to the reset
        // screen.
        i.putExtra("title", this.parent.parent.activity.getString(
                R.string.login_set_password));
        i.putExtra("phone_num", LoginActivity.getPhoneInput(
                this.parent.parent.activity).getText().toString());
        i.putExtra("country_code", LoginActivity.getPhoneInput(
                this.parent.parent.activity).getCountryCodeText().toString());
        LoginActivity.launchIntentWithFade(
                this.parent.parent.activity, i, R.anim.slide_in_right, R.anim.slide_out_left, false);
        // showLoginErrorFromB runs after the launch call. The ignore button calls
        // showLoginErrorFromA instead.
        LoginActivity.showLoginErrorFromB(this.parent.parent.activity);
    }
}
