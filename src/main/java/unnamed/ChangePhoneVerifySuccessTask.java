/*
 * Applies a code-submission response. On errcode 0 it stores the new country code and number in
 * UserManager, posts a FeedbackRecord carrying them on the default EventBus, and shows a success
 * dialog that finishes the activity on timeout. Otherwise it shows the server msg in a dialog.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.activity.ChangePhoneVerifyActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

class ChangePhoneVerifySuccessTask implements Runnable {

    final ChangePhoneVerifySubmitCallback owner;

    final JSONObject response;

    ChangePhoneVerifySuccessTask(
            final ChangePhoneVerifySubmitCallback owner,
            final JSONObject response) {

        super();

        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        // The rebind has answered: its loading dialog goes before the result dialogs.
        ChangePhoneVerifyActivity.showLoading(owner.activity);

        try {
            int errorCode = response.getInt("errcode");
            if (errorCode == 0) {
                // UserManager is updated before the event is posted, so subscribers that read it
                // then see the new number.
                UserManager.getInstance().setPhoneFlag(
                        ChangePhoneVerifyActivity.getCountryCode(owner.activity));
                UserManager.getInstance().setPhoneNumber(
                        ChangePhoneVerifyActivity.getPhoneNumber(owner.activity));

                // The record's title carries the country code and its content carries the number,
                // so subscribers read them from those fields.
                FeedbackRecord record = FeedbackRecord.create(0);
                record.setTitle(ChangePhoneVerifyActivity.getCountryCode(owner.activity));
                record.setContent(ChangePhoneVerifyActivity.getPhoneNumber(owner.activity));

                EventBus.getDefault().post(record);

                ChangePhoneVerifyActivity.showResultDialog(
                        owner.activity,
                        true,
                        R.string.settings_change_phone_success,
                        new ChangePhoneVerifyDoneCallback(this));
            } else {
                String str = response.getString("msg");
                ChangePhoneVerifyActivity.showMessageDialog(owner.activity, false, str);
            }
        } catch (JSONException e) {
            // Parse errors are only logged under the activity's tag, and no dialog is shown in
            // that case.
            Logger3.debug(ChangePhoneVerifyActivity.getTag(), e.toString());
        }
    }
}
