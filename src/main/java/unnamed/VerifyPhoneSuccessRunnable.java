/*
 * Applies a verify-phone code reply on the UI thread. Loading ends and OK is re-enabled for any
 * reply. Errcode 0 switches from the picture-captcha view to the message-code view and starts its
 * countdown; any other code shows the server's msg.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.register.activity.VerifyPhoneActivity;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyPhoneSuccessRunnable implements Runnable {

    final VerifyPhoneResultCallback owner;
    final JSONObject response;

    VerifyPhoneSuccessRunnable(VerifyPhoneResultCallback ownerArg, JSONObject responseArg) {
        owner = ownerArg;
        response = responseArg;
    }

    @Override
    public void run() {
        try {
            // Done before errcode is read, so even a reply that fails to parse still clears
            // loading.
            VerifyPhoneActivity.hideLoading(owner.activity);
            VerifyPhoneActivity.setOkButtonEnabled(owner.activity, true);
            int code = response.getInt("errcode");
            if (code == 0) {
                // The captcha view is hidden and cleared so its old input does not remain once a
                // code has been sent.
                VerifyPhoneActivity.getPictureView(owner.activity).setVisibility(View.GONE);
                VerifyPhoneActivity.getPictureView(owner.activity).setText(null);
                VerifyPhoneActivity.getMessageView(owner.activity).setVisibility(View.VISIBLE);
                VerifyPhoneActivity.getMessageView(owner.activity).startCountdown();
                VerifyPhoneActivity.getMessageView(owner.activity).requestInputFocus();
            } else {
                String message = response.getString("msg");
                ToastUtils.showRedToast(VerifyPhoneActivity.getContext(owner.activity), message);
            }
        } catch (JSONException e) {
            // A missing errcode or msg is logged and saved, and no toast is shown.
            Logger3.errorAndSave(VerifyPhoneActivity.onPreviewDismiss(), e.toString());
        }
    }
}
