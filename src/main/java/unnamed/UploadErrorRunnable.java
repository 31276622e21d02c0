/*
 * Holds the activity and the raw reply given at construction and uses both once in run; a null or
 * empty reply is logged as an empty string, so the log line never prints null.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;

/** On the UI thread: closes the loading dialog and tells that the avatar upload failed. */
public class UploadErrorRunnable implements Runnable {
    final AnonymitySettingActivity activity;
    final String response;

    public UploadErrorRunnable(AnonymitySettingActivity activity, String response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
        Logger.d("upload avatar failed:", TextUtils.isEmpty(response) ? "" : response);
        ToastUtils.showToast(activity, R.string.fail2loadpic_error);
    }
}
