/*
 * Receives the reply to a lucky colour change made from the activity: the JSON result means
 * success, the String result means failure, and both end by closing the loading dialog on the UI
 * thread.
 */
package unnamed;

import org.json.JSONObject;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeLuckyColorActivity;

/** Result of the lucky colour update: success stores it locally and closes; failure shows a toast. */
public class LuckyColorLoginCallback implements LoginCallback {
    final ChangeLuckyColorActivity activity;

    public LuckyColorLoginCallback(ChangeLuckyColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int id, JSONObject ret) {
        // Stores the colour still selected in the activity when the reply arrives, not a value
        // carried with the request; ret is never read.
        UserManager.getInstance().setLuckyColor(AvatarColor.fromId(ChangeLuckyColorActivity.getSelectedColor(activity)));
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
