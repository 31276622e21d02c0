/*
 * Throttled click handler on the about-us screen that asks the activity to open the privacy policy
 * page, passing a URL that ends in a lang parameter with no value.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.AboutUsActivity;

public class OpenPrivacyClickListener extends ThrottledClickListener {
    final AboutUsActivity activity;

    public OpenPrivacyClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        AboutUsActivity.openProtocolFromOuter(activity, "https://api.example/privacy-policy/index.html?lang=");
    }
}
