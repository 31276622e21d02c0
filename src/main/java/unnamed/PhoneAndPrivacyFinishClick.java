/*
 * Click handler that closes PhoneAndPrivacyActivity by calling finish on the activity reference it
 * holds; it does nothing else.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.PhoneAndPrivacyActivity;

public class PhoneAndPrivacyFinishClick implements View.OnClickListener {

    final PhoneAndPrivacyActivity activity;

    public PhoneAndPrivacyFinishClick(final PhoneAndPrivacyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
