/*
 * Handles a failed nickname update on the UI thread. It resets the activity state first, then
 * prefers the server's message over a default one.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeNickNameActivity;

import org.json.JSONException;
import org.json.JSONObject;

class NickNameFailRunnable implements Runnable {
    final NickNameUpdateCallback owner;
    final String response;

    NickNameFailRunnable(NickNameUpdateCallback owner, String str) {
        this.owner = owner;
        this.response = str;
    }

    @Override
    public void run() {
        ChangeNickNameActivity.onUpdateFailed(this.owner.activity);
        // The default stays in place unless getString succeeds, because the assignment happens
        // only then.
        String message = this.owner.activity.getString(R.string.settings_change_fail);
        // A body like {"msg":"taken"} shows "taken" as a gray toast and returns. A null,
        // unparsable or msg-less body falls to showResultMessage with the default.
        if (this.response != null) {
            try {
                message = new JSONObject(this.response).getString("msg");
                ToastUtils.showGrayToast(ChangeNickNameActivity.getActivityContext(this.owner.activity), message);
                return;
            } catch (JSONException e) {
            }
        }
        ChangeNickNameActivity.showResultMessage(this.owner.activity, false, message);
    }
}
