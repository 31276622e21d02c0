/*
 * Counterpart of the phone-field clear hook for the PasswordEditText: a clear event turns submit
 * off directly instead of recomputing it through refreshSubmitState.
 */
package unnamed;

import com.renvozo.shanliao.app.settings.activity.ChangePhoneActivity;
import com.renvozo.shanliao.widget.PasswordEditText;

public class ChangePhonePasswordInputListener implements PasswordEditText.ClearListener {

    final ChangePhoneActivity activity;

    public ChangePhonePasswordInputListener(final ChangePhoneActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClear() {
        ChangePhoneActivity.setSubmitEnabled(activity, false);
    }
}
