/*
 * Opens the change-phone screen when a view on the phone-and-privacy screen is clicked. The launch
 * intent is built from the context returned by the activity's static accessor.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.settings.activity.ChangePhoneActivity;
import com.renvozo.shanliao.app.settings.activity.PhoneAndPrivacyActivity;

/**
 * Click listener on PhoneAndPrivacyActivity that opens ChangePhoneActivity.
 */
public class PhoneAndPrivacyChangePhoneListener implements View.OnClickListener {

    /**
     * The phone-and-privacy screen; it supplies that context and starts the change-phone screen.
     */
    final PhoneAndPrivacyActivity activity;

    public PhoneAndPrivacyChangePhoneListener(PhoneAndPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(PhoneAndPrivacyActivity.getActivityContext(activity), ChangePhoneActivity.class);
        activity.startActivity(intent);
    }
}
