/*
 * On its action, hides the activity's loading indicator, then shows the message given at
 * construction as a gray toast.
 */
package unnamed;

import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

public class ToastCallback implements DataCallback {
    final ChooseContactsActivity activity;
    final String message;

    public ToastCallback(ChooseContactsActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onAction() {
        ChooseContactsActivity.hideLoading(activity);
        ToastUtils.showGrayToast(ChooseContactsActivity.getActivityContext(activity), message);
    }
}
