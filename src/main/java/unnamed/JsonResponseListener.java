/*
 * Parses the role query's response body and passes the parsed cosplay list to the callback when
 * errcode is 0, otherwise reports failure.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RoleDataSource.RoleDataCallback;

class JsonResponseListener implements ResponseListener<String> {
    final RoleInviteRepository repository;
    final RoleDataCallback callback;

    JsonResponseListener(RoleInviteRepository repository, RoleDataCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            // optInt gives 0 when errcode is missing, so such a body counts as success; a body
            // that is not JSON throws and ends in onFailure.
            if (new JSONObject(response).optInt("errcode") == 0) {
                this.callback.onSuccess(RoleJsonParser.parseCosplayList(response));
                return;
            }
            this.callback.onFailure();
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onFailure();
        }
    }
}
