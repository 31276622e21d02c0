/*
 * Throttled click handler whose only action is to call ChangePhoneActivity.triggerSubmit; any
 * limiting of repeated clicks comes from ThrottledClickListener, not from this class.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.ChangePhoneActivity;

public class ChangePhoneSubmitClick extends ThrottledClickListener {

    final ChangePhoneActivity activity;

    public ChangePhoneSubmitClick(final ChangePhoneActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        ChangePhoneActivity.triggerSubmit(activity);
    }
}
