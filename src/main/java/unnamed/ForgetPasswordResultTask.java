/*
 * UI-thread handler for the JSON reply. It re-enables submit and stops the loading state, then
 * branches on errcode. Code 0 moves the form to the message check step. Any other code shows the
 * reply's msg in a red toast.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPasswordResultTask implements Runnable {
    final ForgetPasswordRequestHandler handler;
    final JSONObject json;

    ForgetPasswordResultTask(ForgetPasswordRequestHandler handler, JSONObject json) {
        this.handler = handler;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            // If errcode is missing or cannot be read as an int, getInt throws before submit and
            // loading are reset. Only an error is logged, and the form stays in its loading state.
            int code = this.json.getInt("errcode");
            ForgetPasswordActivity.setSubmitEnabledFrom(this.handler.activity, true);
            ForgetPasswordActivity.stopLoadingFrom(this.handler.activity, false);
            if (code == 0) {
                // On success, the phone field is locked and the picture check is hidden and
                // cleared. The message check is shown empty, its countdown is started and its
                // input gets focus.
                ForgetPasswordActivity.getAccountPhoneInput(this.handler.activity).setEnable(false);
                ForgetPasswordActivity.getVerifyPictureView(this.handler.activity).setVisibility(View.GONE);
                ForgetPasswordActivity.getVerifyPictureView(this.handler.activity).setText(null);
                ForgetPasswordActivity.getVerifyMessageView(this.handler.activity).setVisibility(View.VISIBLE);
                ForgetPasswordActivity.getVerifyMessageView(this.handler.activity).setText(null);
                ForgetPasswordActivity.getVerifyMessageView(this.handler.activity).startCountdown();
                ForgetPasswordActivity.getVerifyMessageView(this.handler.activity).requestInputFocus();
                return;
            }

            // A failure reply without msg also throws here and ends in the log.
            String msg = this.json.getString("msg");
            ToastUtils.showRedToast(ForgetPasswordActivity.getContext(this.handler.activity), msg);
        } catch (JSONException e) {
            Logger3.error(ForgetPasswordActivity.checkLoginInfo(), e.toString());
        }
    }
}
