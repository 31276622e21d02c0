/*
 * Handles the response to a code request: it hides the loading indicator, starts the countdown,
 * and shows either the sent-to notice with the phone number or the server msg as a toast.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.activity.ChangePhoneVerifyActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePhoneVerifyResultTask implements Runnable {

    final ChangePhoneVerifyCallback owner;

    final JSONObject response;

    ChangePhoneVerifyResultTask(
            final ChangePhoneVerifyCallback owner,
            final JSONObject response) {

        super();

        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            ChangePhoneVerifyActivity.hideLoading(owner.activity);

            int errorCode = response.getInt("errcode");
            // The countdown starts for any errcode, success or not, but only after errcode is
            // parsed; a response without errcode throws first, so no countdown runs.
            ChangePhoneVerifyActivity.getVerifyMessageView(owner.activity).startCountdown();
            if (errorCode == 0) {
                // The notice is the resource string followed directly by the phone number.
                ToastUtils.showGrayToast(
                        ChangePhoneVerifyActivity.getToastContext(owner.activity),
                        owner.activity.getString(R.string.settings_change_phone_verify_noticy) +
                                ChangePhoneVerifyActivity.getPhoneNumber(owner.activity));
            } else {
                String str = response.getString("msg");
                ToastUtils.showGrayToast(
                        ChangePhoneVerifyActivity.getErrorContext(owner.activity),
                        str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
