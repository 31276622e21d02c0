/*
 * UI-thread handler for a JSON verification-code response. It hides loading and stores errcode
 * through setRetryCount. A stored value of 0 switches the form to message-code entry. Anything
 * else is logged, re-enables the phone field and register, and shows the server msg.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.register.activity.RegisterActivity;

import org.json.JSONObject;

class VerifyCodeSuccessRunnable implements Runnable {
    final VerifyCodeCallback outer;
    final JSONObject json;
    final int code;

    VerifyCodeSuccessRunnable(final VerifyCodeCallback outer, final JSONObject json, final int code) {
        this.outer = outer;
        this.json = json;
        this.code = code;
    }

    @Override
    public void run() {
        RegisterActivity.hideLoading(outer.activity);

        int errorCode;
        try {
            errorCode = json.getInt("errcode");
            // The branch checks the value read back through getRetryCount, not errorCode itself.
            RegisterActivity.setRetryCount(outer.activity, errorCode);
            if (RegisterActivity.getRetryCount(outer.activity) == 0) { // verify code send success
                // Register is turned off while the message-code view takes over, and the picture
                // captcha is hidden and emptied.
                RegisterActivity.setRegisterEnabled(outer.activity, false);

                RegisterActivity.getPictureVerifyView(outer.activity).setVisibility(View.GONE);
                RegisterActivity.getPictureVerifyView(outer.activity).setText(null);

                RegisterActivity.getMessageVerifyView(outer.activity).setVisibility(View.VISIBLE);
                RegisterActivity.getMessageVerifyView(outer.activity).startCountdown(); // start countdown.
                RegisterActivity.getMessageVerifyView(outer.activity).requestInputFocus();
            } else { // verify code send failed
                Logger3.errorAndSave(RegisterActivity.getTag(), "register#getVerifyCodeRegisterCallback.onSuccess() code: " + code + " response: " +  json);
                RegisterActivity.getPhoneEditText(outer.activity).setEnable(true);
                // A missing msg throws after the phone field was re-enabled. The toast and the
                // register re-enable are skipped.
                String msg = json.getString("msg");
                ToastUtils.showRedToast(RegisterActivity.getContext(outer.activity), msg);
                RegisterActivity.setRegisterEnabled(outer.activity, true);
            }
        } catch (Exception e) {
            // Exceptions are only printed. A missing errcode leaves every view as it was, apart
            // from the hidden loading.
            e.printStackTrace();
        }
    }
}
