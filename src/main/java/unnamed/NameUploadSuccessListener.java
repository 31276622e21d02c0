/*
 * Logs the raw reply, then parses it and saves the data object as a JSON string through
 * SettingEntity.saveSettings.
 */
package unnamed;

import com.renvozo.shanliao.app.anonymity.entity.SettingEntity;
import com.renvozo.shanliao.app.register.activity.AddUserNameActivity;

import org.json.JSONObject;

/**
 * Stores the anonymity settings the register config reply holds (its data object, in SettingEntity's
 * field names), where SettingEntity and the anonymity screens read them.
 */
public class NameUploadSuccessListener implements VolleyListeners.ResponseListener<String> {

    final AddUserNameActivity activity;

    public NameUploadSuccessListener(AddUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Logger.info(AddUserNameActivity.getTag(), "register config: " + response);
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            // A missing errcode reads as -1, so only an explicit 0 together with an object under
            // data is saved; a data array or string is ignored.
            if (json.optInt("errcode", -1) == 0 && data != null) {
                SettingEntity.saveSettings(data.toString());
            }
        } catch (Exception e) {
            Logger.error(AddUserNameActivity.getTag(), "register config reply: " + e);
        }
    }
}
