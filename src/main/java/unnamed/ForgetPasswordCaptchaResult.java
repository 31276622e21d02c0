/*
 * Applies a verification-request response from its owning handler to the forgot-password screen.
 * When run, it first re-enables submit and stops loading, then parses the response as JSON. If the
 * server asks for a picture captcha, the screen switches from the SMS code field to the picture
 * captcha field, stores the new token and loads the image. Whenever errcode and msg are both
 * readable, msg is shown as a red toast.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.login.activity.ForgetPasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPasswordCaptchaResult implements Runnable {

        /**
         * Handler whose activity field gives access to the forgot-password screen.
         */
        final ForgetPasswordRequestHandler owner;

        /**
         * Raw server body. When null, run only resets the submit and loading state.
         */
        final String response;

        ForgetPasswordCaptchaResult(ForgetPasswordRequestHandler handler, String response) {
            this.owner = handler;
            this.response = response;
        }

        @Override
        public void run() {
            // Submit is re-enabled and loading stopped before the null check, so the screen is
            // unlocked even when there is no response body.
            ForgetPasswordActivity
                    .setSubmitEnabledFrom(this.owner.activity, true);
            ForgetPasswordActivity.stopLoadingFrom(this.owner.activity, true);
            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // 20002: the server asks for a picture captcha
                    if (jsonObj.getInt("errcode") == 20002) {
                        // The countdown is stopped and the SMS code cleared before the field is
                        // hidden, so no running timer or stale code stays behind the picture
                        // captcha.
                        ForgetPasswordActivity
                                .getVerifyMessageView(this.owner.activity)
                                .stopCountdown();
                        ForgetPasswordActivity
                                .getVerifyMessageView(this.owner.activity).setText(null);
                        ForgetPasswordActivity
                                .getVerifyMessageView(this.owner.activity).setVisibility(View.GONE);
                        ForgetPasswordActivity
                                .getVerifyPictureView(this.owner.activity).setVisibility(View.VISIBLE);
                        // The token is stored on the activity and then read back, so the picture
                        // view gets exactly the value held by the activity.
                        ForgetPasswordActivity
                                .setCaptchaToken(this.owner.activity, jsonObj.getString("captcha_token"));
                        String url = jsonObj.getString("captcha_url");
                        ForgetPasswordActivity
                                .getVerifyPictureView(this.owner.activity)
                                .setCaptchaData(ForgetPasswordActivity
                                        .getCaptchaToken(this.owner.activity), url);
                        ForgetPasswordActivity
                                .getVerifyPictureView(this.owner.activity).refreshCaptcha();
                        ForgetPasswordActivity
                                .getVerifyPictureView(this.owner.activity).requestInputFocus();
                        ForgetPasswordActivity
                                .getVerifyPictureView(this.owner.activity).setText(null);
                    }
                    // This line is reached for every errcode, not only the captcha case. A missing
                    // errcode or msg key throws JSONException, which is only printed, and then no
                    // toast appears.
                    String msg = jsonObj.getString("msg");
                    ToastUtils.showRedToast(
                            ForgetPasswordActivity.getContext(this.owner.activity), msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
