package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.app.settings.activity.ChangePhoneVerifyActivity;

/**
 * Empty code disables next; any text enables next so the user submits the full code.
 */
public class ChangePhoneVerifyEmptyListener implements TextChangeListener {

    final ChangePhoneVerifyActivity activity;

    public ChangePhoneVerifyEmptyListener(final ChangePhoneVerifyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTextChanged() {
        // Every non-empty change enables next (submitCode only turns the OK button on); submitting
        // waits for the user.
        if (TextUtils.isEmpty(ChangePhoneVerifyActivity.getVerifyMessageView(activity).getText())) {
            ChangePhoneVerifyActivity.setNextEnabled(activity, false);
        } else {
            ChangePhoneVerifyActivity.submitCode(activity);
        }
    }
}
