/*
 * Opens the country code picker from the forgot-password screen under request code 1004. The
 * chosen result therefore returns through the activity's onActivityResult with that code.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.common.countrycode.activity.CountryCodeActivity;
import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;

public class ForgetPasswordCountryCodeClickListener implements View.OnClickListener {

        final ForgetPasswordActivity activity;

        public ForgetPasswordCountryCodeClickListener(ForgetPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // A new Intent is built on every click, unlike the login screen's listener, which
            // retargets an Intent passed in at construction.
            Intent i = new Intent(
                    ForgetPasswordActivity.getContext(this.activity), CountryCodeActivity.class);
            this.activity.startActivityForResult(i, 1004);
        }
    }
