/*
 * Handles the reply to the gender update. Each overload uses runOnUiThread, so the dialog and
 * screen changes always run on the main thread.
 */
package unnamed;

import org.json.JSONObject;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeGenderActivity;

/** Result of the gender update: success stores it locally and closes; failure shows a toast. */
public class GenderLoginCallback implements LoginCallback {
    final ChangeGenderActivity activity;

    public GenderLoginCallback(ChangeGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int id, JSONObject ret) {
        // The JSON overload reads the gender back from the activity and stores it in UserManager
        // before closing; ret is not examined.
        UserManager.getInstance().setGender(ChangeGenderActivity.getGender(activity));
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
                ToastUtils2.showGrayToastRes(activity, R.string.common_network_disable);
            }
        });
    }
}
