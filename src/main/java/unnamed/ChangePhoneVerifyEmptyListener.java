package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.app.settings.activity.ChangePhoneVerifyActivity;

/**
 * Empty code disables next; any text submits at once, so each keystroke may send a request.
 */
public class ChangePhoneVerifyEmptyListener implements TextChangeListener {

    final ChangePhoneVerifyActivity activity;

    public ChangePhoneVerifyEmptyListener(final ChangePhoneVerifyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTextChanged() {
        // Every non-empty change submits, including partial codes.
        if (TextUtils.isEmpty(ChangePhoneVerifyActivity.getVerifyMessageView(activity).getText())) {
            ChangePhoneVerifyActivity.setNextEnabled(activity, false);
        } else {
            ChangePhoneVerifyActivity.submitCode(activity);
        }
    }
}
