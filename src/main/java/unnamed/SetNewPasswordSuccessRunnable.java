/*
 * Handles a completed new-password request on the UI thread. It hides the loading view, then reads
 * "errcode" from the response. Zero shows a success dialog whose timeout closes the screen; any
 * other value shows the response's "msg" as a gray toast.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.activity.SetNewPasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

class SetNewPasswordSuccessRunnable implements Runnable {

    final SetNewPasswordResponseHandler host;
    final JSONObject json;

    SetNewPasswordSuccessRunnable(SetNewPasswordResponseHandler host, JSONObject json) {
        this.host = host;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            SetNewPasswordActivity.hideLoading(host.activity);
            // A missing or non-integer "errcode" throws JSONException, which is only printed, so
            // neither dialog nor toast appears. The loading view is already hidden by then.
            int errcode = json.getInt("errcode");
            if (errcode == 0) {
                SetNewPasswordActivity.showResultDialog(host.activity, true, R.string.settings_change_success, new SetNewPasswordSuccessDialogListener(this));
            } else {
                String errcodeMsg = json.getString("msg");
                ToastUtils.showGrayToast(SetNewPasswordActivity.getActivityContext(host.activity), errcodeMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
