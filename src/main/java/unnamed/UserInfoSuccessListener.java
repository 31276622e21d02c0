/*
 * Parses a Volley string response and reports 80 with the JSON object when its "errcode" is 0, or
 * 81 with the unparsed body for any other code. Only the callback is used; the manager reference
 * is merely held.
 */
package unnamed;

import org.json.JSONObject;

class UserInfoSuccessListener implements VolleyListeners.ResponseListener<String> {
    final UserManager manager;
    final ResultCallback callback;

    UserInfoSuccessListener(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(String ret) {
        // A null body is ignored; a parse failure prints a trace and reports 81 with the raw body.
        if (ret != null) {
            try {
                JSONObject object = new JSONObject(ret);
                int code = object.getInt("errcode");
                if (code == 0) {
                    callback.onResult(80, object);
                } else {
                    callback.onResult(81, ret);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onResult(81, ret);
            }
        }
    }
}
