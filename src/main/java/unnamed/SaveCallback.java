/*
 * Handles the server's reply to saving a custom identity. It hides the loading indicator and
 * parses the body as JSON. On errcode 0 with a data object, it stores the returned id in the
 * entity and selects it with a success tip. Any other reply goes to the apply-identity path with
 * the server's errmsg or a generic failure text.
 */
package unnamed;

import org.json.JSONObject;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.anonymity.AnonymityIdentityActivity;
import com.renvozo.shanliao.app.anonymity.entity.IdentityEntity;

/** The custom identity was saved: its new server id becomes the picked one. */
public class SaveCallback implements VolleyListeners.ResponseListener<String> {
    final AnonymityIdentityActivity activity;
    final IdentityEntity entity;

    public SaveCallback(AnonymityIdentityActivity activity, IdentityEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onResponse(String response) {
        AnonymityIdentityActivity.hideLoading(activity);
        JSONObject json = null;
        // A body that is not JSON leaves json null. That falls through to the failure branch with
        // the generic text.
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject data = json == null ? null : json.optJSONObject("data");
        // optInt gives 0 when errcode is missing, so a reply with no code but with a data object
        // counts as success.
        if (json != null && json.optInt("errcode") == 0 && data != null) {
            entity.setId(data.optString("id"));
            AnonymityIdentityActivity.accessSelectIdentity(activity,
                    activity.getString(R.string.settings_change_success), entity.getId());
        } else {
            String message = json == null ? null : json.optString("errmsg", null);
            AnonymityIdentityActivity.accessApplyIdentityTag(activity,
                    message != null ? message : activity.getString(R.string.settings_change_fail));
        }
    }
}
