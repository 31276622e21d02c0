/*
 * Handles the response to sending a phone-change code. On errcode 0 it shows a notice ending in
 * the phone number and opens ChangePhoneVerifyActivity with the country code, phone number and
 * password from this screen; otherwise it shows the server msg as a toast. JSON errors are only
 * logged.
 */
package unnamed;

import android.content.Intent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.activity.ChangePhoneActivity;
import com.renvozo.shanliao.app.settings.activity.ChangePhoneVerifyActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneSendSuccessTask implements Runnable {

    final ChangePhoneActivity activity;

    final JSONObject response;

    public ChangePhoneSendSuccessTask(
            final ChangePhoneActivity activity,
            final JSONObject response) {

        super();

        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // Restores the views before parsing, so a malformed response still leaves them
            // restored.
            ChangePhoneActivity.refreshPhoneViews(activity);

            int errorCode = response.getInt("errcode");
            if (errorCode == 0) {
                // The notice is the resource text followed directly by the number, with no
                // separator added; for example, notice text N and number 555 give N555.
                String str = activity.getString(R.string.settings_change_phone_verify_noticy) +
                        ChangePhoneActivity.getPhoneNumber(activity);
                ToastUtils.showGrayToast(
                        ChangePhoneActivity.getPhoneContext(activity),
                        str);

                Intent intent = new Intent(
                        ChangePhoneActivity.getPhoneContext(activity),
                        ChangePhoneVerifyActivity.class);

                // The three extras are read from the current views at this moment.
                // ChangePhoneVerifyActivity therefore gets what was on screen when the response
                // arrived, not when the request was sent.
                String countryCode = ChangePhoneActivity.getPhoneEdit(activity).getCountryCodeText().toString();
                intent.putExtra("country_code", countryCode);
                intent.putExtra(
                        "phone_number",
                        ChangePhoneActivity.getPhoneNumber(activity));
                intent.putExtra(
                        "phone_pwd",
                        ChangePhoneActivity.getPhonePasswordEdit(activity).getText().toString());

                ChangePhoneActivity.handleIntent(activity, intent, true);

                // Android applies overridePendingTransition to the most recent activity start or
                // finish, so this call must stay right after handleIntent.
                activity.overridePendingTransition(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            } else {
                String str = response.getString("msg");
                ToastUtils.showGrayToast(
                        ChangePhoneActivity.getPhoneContext(activity),
                        str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
