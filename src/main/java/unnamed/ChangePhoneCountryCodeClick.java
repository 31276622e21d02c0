/*
 * Opens CountryCodeActivity for a result when the country-code control is clicked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.common.countrycode.activity.CountryCodeActivity;
import com.renvozo.shanliao.app.settings.activity.ChangePhoneActivity;

public class ChangePhoneCountryCodeClick implements View.OnClickListener {

    final ChangePhoneActivity activity;

    public ChangePhoneCountryCodeClick(final ChangePhoneActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                ChangePhoneActivity.getPhoneContext(activity),
                CountryCodeActivity.class);
        // The chosen result comes back to ChangePhoneActivity tagged with request code 1004, so
        // that is the code its result handling must match.
        activity.startActivityForResult(intent, 1004);
    }
}
