/*
 * Reports a failed code submission on ChangePhoneVerifyActivity: it hides the loading dialog, then
 * shows an error dialog with the server's msg or a default text.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.activity.ChangePhoneVerifyActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePhoneVerifyErrorMessageTask implements Runnable {

    final ChangePhoneVerifySubmitCallback owner;

    final String errorBody;

    ChangePhoneVerifyErrorMessageTask(
            final ChangePhoneVerifySubmitCallback owner,
            final String errorBody) {

        super();

        this.owner = owner;
        this.errorBody = errorBody;
    }

    @Override
    public void run() {
        ChangePhoneVerifyActivity.hideLoadingDialog(owner.activity);

        // The default text is kept when errorBody is null, is not JSON, or has no msg.
        String str = owner.activity.getResources().getString(R.string.register_verify_code_error);
        if (errorBody != null) {
            try {
                JSONObject jsonObject = new JSONObject(errorBody);
                str = jsonObject.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // false is passed as the dialog's first flag, whereas the success path passes true.
        ChangePhoneVerifyActivity.showErrorDialog(owner.activity, false, str);
    }
}
