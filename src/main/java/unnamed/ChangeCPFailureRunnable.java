/*
 * Runs on the UI thread for the string result of a change request: it refreshes the activity, then
 * shows the server's "msg" text as a toast when the body parses as JSON with that key, or
 * otherwise reports the failure with the default text.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.activity.ChangeCPActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ChangeCPFailureRunnable implements Runnable {
    final ChangeCPResultCallback outer;
    final String message;

    ChangeCPFailureRunnable(ChangeCPResultCallback outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        ChangeCPActivity.refreshCpAll(outer.activity);

        String msg = outer.activity.getString(R.string.settings_change_fail);
        if (message != null) {
            try {
                JSONObject result = new JSONObject(message);
                // A body that is not JSON or lacks "msg" throws here, and the catch falls through
                // to onChangeFinished with the default text; the toast path returns early so
                // onChangeFinished is not called.
                msg = result.getString("msg");
                ToastUtils.showGrayToast(ChangeCPActivity.getCpContext(outer.activity), msg);
                return;
            } catch (JSONException e) {
            }
        }
        ChangeCPActivity.onChangeFinished(outer.activity, false, msg);
    }
}
