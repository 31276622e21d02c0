/*
 * Click listener that asks the country-code activity to scroll to a section, passing the platform
 * fade-in and fade-out animation resources.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.common.countrycode.activity.CountryCodeActivity;

public class TransitionClickListener implements View.OnClickListener {

    final CountryCodeActivity activity;

    public TransitionClickListener(CountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both animation ids are Android framework resources, so they exist on every device.
        CountryCodeActivity.scrollToSection(
                activity, android.R.anim.fade_in, android.R.anim.fade_out
        );
    }

}
