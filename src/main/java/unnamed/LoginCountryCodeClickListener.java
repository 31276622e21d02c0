/*
 * Opens the country code picker from the login screen under request code 1004. It reuses an Intent
 * supplied at construction instead of building a new one.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.common.countrycode.activity.CountryCodeActivity;
import com.renvozo.shanliao.app.login.activity.LoginActivity;

public class LoginCountryCodeClickListener implements View.OnClickListener {

        final LoginActivity activity;

        final Intent intent;

        public LoginCountryCodeClickListener(LoginActivity activity,
                                             Intent intent) {
            this.activity = activity;
            this.intent = intent;
        }

        @Override
        public void onClick(View view) {
            // setClass only replaces the target component, so any extras already on this shared
            // Intent travel with every request.
            this.intent.setClass(LoginActivity
                    .getContext(this.activity), CountryCodeActivity.class);
            this.activity.startActivityForResult(this.intent, 1004);
        }
    }
