/*
 * Click handler that leaves the register screen for LoginActivity and carries over the phone
 * number the user typed. It runs invokeBaseActionAlt4 first, builds the intent, then hands it to
 * RegisterActivity.forwardIntent with true as the flag.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renvozo.shanliao.app.login.activity.LoginActivity;
import com.renvozo.shanliao.app.register.activity.RegisterActivity;

public class LoginLinkClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    public LoginLinkClickListener(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RegisterActivity.invokeBaseActionAlt4(activity);

        Intent intent = new Intent(RegisterActivity.getContext(activity), LoginActivity.class);
        String countryCode = RegisterActivity.getPhoneEditText(activity).getCountryCodeText().toString();
        String phoneNum = RegisterActivity.getPhoneEditText(activity).getText().toString();
        // Both extras are added only when the country code and the phone are each non-empty. A
        // half-filled form opens login with neither value.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phoneNum)) {
            intent.putExtra("intent_register_country_code", countryCode);
            intent.putExtra("intent_register_phone_num", phoneNum);
        }
        RegisterActivity.forwardIntent(activity, intent, true);
    }
}
