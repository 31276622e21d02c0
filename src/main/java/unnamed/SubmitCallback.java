/*
 * Handles the server reply to the identity submission. The loading view hides first, then the JSON
 * reply selects either the success path, which passes identityId on, or the failure tip.
 */
package unnamed;

import org.json.JSONObject;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.anonymity.AnonymityIdentityActivity;

/** The server took the picked identity: the success tip shows and, once closed, it is stored. */
public class SubmitCallback implements VolleyListeners.ResponseListener<String> {
    final AnonymityIdentityActivity activity;
    final String identityId;

    public SubmitCallback(AnonymityIdentityActivity activity, String identityId) {
        this.activity = activity;
        this.identityId = identityId;
    }

    @Override
    public void onResponse(String response) {
        AnonymityIdentityActivity.hideLoading(activity);
        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // optInt gives 0 for a missing errcode, so a reply without that field counts as success.
        if (json != null && json.optInt("errcode") == 0) {
            AnonymityIdentityActivity.accessSelectIdentity(activity,
                    activity.getString(R.string.settings_change_success), identityId);
        } else {
            // optString with a null fallback yields null when errmsg is absent, and the local
            // failure string is shown instead.
            String message = json == null ? null : json.optString("errmsg", null);
            AnonymityIdentityActivity.accessApplyIdentityTag(activity,
                    message != null ? message : activity.getString(R.string.settings_change_fail));
        }
    }
}
