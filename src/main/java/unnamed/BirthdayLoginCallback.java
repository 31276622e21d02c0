/*
 * Callback for the change-birthday request; the JSONObject overload is the success path and the
 * String overload the failure path. Both close the loading dialog on the UI thread.
 */
package unnamed;

import org.json.JSONObject;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeBirthdayActivity;

/** Result of the birthday update: success stores it locally and closes; failure shows a toast. */
public class BirthdayLoginCallback implements LoginCallback {
    final ChangeBirthdayActivity activity;

    public BirthdayLoginCallback(ChangeBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int id, JSONObject ret) {
        // The birthday is read from the screen's selection and stored before the UI hop, on the
        // thread that delivered the result.
        UserManager.getInstance().setBirthday(ChangeBirthdayActivity.getSelectedBirthday(activity));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissLoadingDialog();
                activity.finish();
            }
        });
    }

    @Override
    public void onResult(int id, String ret) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissLoadingDialog();
                // The reply text is ignored; every failure shows the same network message.
                ToastUtils2.showGrayToastRes(activity, R.string.common_network_disable);
            }
        });
    }
}
