/*
 * Parses a role-list response string and reports the parsed groups or a failure to the callback.
 */
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;

class RoleListResponseListener implements VolleyListeners.ResponseListener<String> {
    
    final RoleListLoaderImpl loader;
    final RoleListLoader.Callback callback;
    
    RoleListResponseListener(RoleListLoaderImpl loader, RoleListLoader.Callback callback) {
        this.loader = loader;
        this.callback = callback;
    }
    @Override
    public void onResponse(String result) {
        try {
            JSONObject root = new JSONObject(result);
            // optInt yields 0 when errcode is absent, so such a response is parsed as a success.
            int errCode = root.optInt("errcode");
            if (errCode == 0) {
                ArrayList<CosplayGroup> groups = RoleJsonParser.parseCosplayList(result);
                callback.onSuccess(groups);
            } else {
                callback.onFailure();
            }
        } catch (Exception e) {
            // Malformed JSON or a parser exception becomes a plain onFailure with no message.
            e.printStackTrace();
            callback.onFailure();
        }
    }
}
