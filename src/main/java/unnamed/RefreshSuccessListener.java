/*
 * Parses a Volley string response as JSON. It reports 50 with the parsed object when "errcode" is
 * 0, and 51 with the raw body for any other code. Only the callback is used; the manager reference
 * is merely held.
 */
package unnamed;

import org.json.JSONObject;

class RefreshSuccessListener implements VolleyListeners.ResponseListener<String> {
    final UserManager manager;
    final ResultCallback callback;

    RefreshSuccessListener(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(String ret) {
        // A null body calls no callback; a parse error reports 51 with the raw body.
        if (ret != null) {
            try {
                JSONObject object = new JSONObject(ret);
                int code = object.getInt("errcode");
                if (code == 0) {
                    callback.onResult(50, object);
                } else {
                    callback.onResult(51, ret);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onResult(51, ret);
            }
        }
    }
}
