/*
 * Handles a password-check response. On errcode 0 it opens SetNewPasswordActivity with the
 * server's password_verified_flag; otherwise it shows the server msg as a toast. A missing field
 * raises a JSONException, which is only logged.
 */
package unnamed;

import android.content.Intent;

import com.renvozo.shanliao.app.settings.activity.ChangePasswordActivity;
import com.renvozo.shanliao.app.settings.activity.SetNewPasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordSuccessTask implements Runnable {

    final ChangePasswordActivity activity;

    final JSONObject response;

    public ChangePasswordSuccessTask(
            final ChangePasswordActivity activity,
            final JSONObject response) {

        super();

        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // Runs before any parsing, so the layout is restored even when the response turns out
            // to be malformed.
            ChangePasswordActivity.refreshLayout(activity);

            int errcode = response.getInt("errcode");
            if (errcode == 0) {
                JSONObject data = response.getJSONObject("data");
                String passwordVerifiedFlag = data.getString("password_verified_flag");

                Intent intent = new Intent(
                        ChangePasswordActivity.getPasswordContext(activity),
                        SetNewPasswordActivity.class);
                // The flag string is passed on unchanged, under the same key it had in the
                // response.
                intent.putExtra("password_verified_flag", passwordVerifiedFlag);

                ChangePasswordActivity.handleIntent(activity, intent, true);
            } else {
                String msg = response.getString("msg");
                ToastUtils.showGrayToast(
                        ChangePasswordActivity.getPasswordContext(activity),
                        msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
