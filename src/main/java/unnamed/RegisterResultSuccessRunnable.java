/*
 * UI-thread handler for a JSON response. It hides loading, reads errcode and starts the message
 * verification countdown. When errcode is not 0, it shows the response msg in a red toast.
 */
package unnamed;

import com.renvozo.shanliao.app.register.activity.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResultSuccessRunnable implements Runnable {
    final RegisterResultCallback outer;
    final JSONObject json;

    RegisterResultSuccessRunnable(final RegisterResultCallback outer, final JSONObject json) {
        this.outer = outer;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            RegisterActivity.hideLoading(outer.activity);

            // A missing or non-int errcode throws here, before the countdown starts. The catch
            // then only logs the error, and the loading stays hidden.
            int errorCode = json.getInt("errcode");
            // The countdown starts for any errcode that parses, zero or not.
            RegisterActivity.getMessageVerifyView(outer.activity).startCountdown(); // start countdown.
            if (errorCode != 0) { // verify code send failed
                // A missing msg throws after the countdown has started, so the toast is skipped
                // and only the log entry is written.
                String msg = json.getString("msg");
                ToastUtils.showRedToast(RegisterActivity.getContext(outer.activity), msg);
            }
        } catch (JSONException e) {
            Logger3.errorAndSave(RegisterActivity.getTag(), e.toString());
        }
    }
}
