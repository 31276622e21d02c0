/*
 * Opens the country-code picker from the register screen with startActivityForResult, so the
 * chosen code comes back to the register activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.common.countrycode.activity.CountryCodeActivity;
import com.renvozo.shanliao.app.register.activity.RegisterActivity;

public class CountryCodeClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    public CountryCodeClickListener(RegisterActivity activityArg) {
        activity = activityArg;
    }

    @Override
    public void onClick(View v) {
        Intent countryIntent = new Intent(RegisterActivity.getContext(activity), CountryCodeActivity.class);
        // The reply reaches the activity's onActivityResult tagged with request code 1004, so any
        // change here must be matched where the activity handles results.
        activity.startActivityForResult(countryIntent,
                1004);
    }
}
