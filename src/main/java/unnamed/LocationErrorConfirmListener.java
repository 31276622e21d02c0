/*
 * Holds the activity and calls its dismissDialog on every click; the clicked view is not examined.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;

/** The location error dialog's other button just closes it. */
public class LocationErrorConfirmListener implements View.OnClickListener {
    final AnonymitySettingActivity activity;

    public LocationErrorConfirmListener(AnonymitySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
    }
}
