/*
 * Handles a login response. When errcode is 0, UserManager parses the full response and two
 * settings are updated, then the callback gets 20 with a null JSONObject. Any other errcode, a
 * missing errcode or invalid JSON reports 21 with the raw text.
 */
package unnamed;

import org.json.JSONObject;

class LoginJsonHandler implements VolleyListeners.ResponseListener<String> {

    final UserManager manager;
    final ResultCallback callback;

    LoginJsonHandler(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject responseJsonObject = new JSONObject(response);
            int errCode = responseJsonObject.getInt("errcode");
            if (errCode == 0) {
                manager.parseLoginResponse(response);
                manager.setSettingEleven(true);
                manager.setSettingFour(false);
                // The cast selects the JSONObject overload of onResult.
                callback.onResult(20, (JSONObject)null);
            } else {
                callback.onResult(21, response);
            }
        } catch (Exception e) {
            callback.onResult(21, response);
            e.printStackTrace();
        }
    }
}
