/*
 * Click handler for the set-password button in the dialog VerifyCodeErrorRunnable shows for
 * errcode 9021110. It opens ForgetPasswordActivity with the set-password title and the typed phone
 * number and country code, sliding in from the right. It then runs invokeBaseActionAlt.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;
import com.renvozo.shanliao.app.register.activity.RegisterActivity;

class SetPasswordClickListener implements View.OnClickListener {
    final VerifyCodeErrorRunnable outer;

    SetPasswordClickListener(final VerifyCodeErrorRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // outer.outer.activity reaches the RegisterActivity through VerifyCodeErrorRunnable and
        // then VerifyCodeCallback.
        Intent forgetPasswordIntent = new Intent(RegisterActivity.getContext(outer.outer.activity), ForgetPasswordActivity.class);
        forgetPasswordIntent.putExtra("title", outer.outer.activity.getString(R.string.login_set_password));
        forgetPasswordIntent.putExtra("phone_num", RegisterActivity.getPhoneEditText(outer.outer.activity).getText().toString());
        forgetPasswordIntent.putExtra("country_code", RegisterActivity.getPhoneEditText(outer.outer.activity).getCountryCodeText().toString());
        RegisterActivity.forwardIntentResult(outer.outer.activity, forgetPasswordIntent, R.anim.slide_in_right, R.anim.slide_out_left, false);
        RegisterActivity.invokeBaseActionAlt(outer.outer.activity);
    }
}
