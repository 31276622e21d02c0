/*
 * Handles the current-user profile response. When "errcode" is 0 it passes the "data" object to
 * parseUserJson and returns without calling the callback. Every other outcome reports 13: a
 * non-zero code with the raw body, a parse error, a missing "data" field or an exception from
 * parseUserJson with the exception message, and a null body with "ret == null". A null callback is
 * allowed and skips all of these reports.
 */
package unnamed;

import org.json.JSONObject;

class ProfileSuccessListener implements VolleyListeners.ResponseListener<String> {
    final UserManager manager;
    final ResultCallback callback;

    ProfileSuccessListener(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(String ret) {
        if (ret != null) {
            try {
                JSONObject object = new JSONObject(ret);
                int code = object.getInt("errcode");
                if (code == 0) {
                    JSONObject data = object.getJSONObject("data");
                    manager.parseUserJson(data);
                    return;
                }

                if (callback != null) {
                    callback.onResult(13, ret);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onResult(13, e.getMessage());
                }
            }

        } else {
            try {
                if (callback != null) {
                    callback.onResult(13, "ret == null");
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onResult(13, e.getMessage());
                }
            }
        }

    }
}
