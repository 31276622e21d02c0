/*
 * Success listener for the identity-list request, bound to one AnonymityIdentityActivity.
 */
package unnamed;

import org.json.JSONObject;

import com.renvozo.shanliao.app.anonymity.AnonymityIdentityActivity;

/** The identity list arrived: a good reply is kept and shown, any other brings up the reload panel. */
public class IdentityRequestCallback implements VolleyListeners.ResponseListener<String> {
    final AnonymityIdentityActivity activity;

    public IdentityRequestCallback(AnonymityIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Loading is hidden first so it goes away on every path.
        AnonymityIdentityActivity.hideLoading(activity);
        try {
            JSONObject json = new JSONObject(response);
            // optInt reads a missing errcode as 0, so a reply like {"data":[]} is accepted.
            if (json.optInt("errcode") == 0 && json.optJSONArray("data") != null) {
                // The raw reply is stored before the activity reloads.
                IdentityPrefs.setIdentityListJson(response);
                AnonymityIdentityActivity.accessReloadIdentities(activity);
                return;
            }
        } catch (Exception e) {
            // Unparsable text falls through to the reload panel.
            e.printStackTrace();
        }
        AnonymityIdentityActivity.accessShowReloadLayout(activity);
    }
}
