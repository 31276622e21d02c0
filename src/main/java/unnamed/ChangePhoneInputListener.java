/*
 * Disables ChangePhoneActivity's submit whenever the PhoneEditText reports that it was cleared,
 * without going through refreshSubmitState.
 */
package unnamed;

import com.renvozo.shanliao.app.settings.activity.ChangePhoneActivity;
import com.renvozo.shanliao.widget.PhoneEditText;

public class ChangePhoneInputListener implements PhoneEditText.ClearListener {

    final ChangePhoneActivity activity;

    public ChangePhoneInputListener(final ChangePhoneActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClear() {
        ChangePhoneActivity.setSubmitEnabled(activity, false);
    }
}
