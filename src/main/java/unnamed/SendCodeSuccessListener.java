/*
 * Turns the verify-code reply string into a JSONObject and hands it to the callback.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Verify-code reply: the parsed body goes to the callback as result 20 whatever its errcode, since
 * the screens read errcode and msg themselves; a body that does not parse is reported as 21.
 */
class SendCodeSuccessListener implements VolleyListeners.ResponseListener<String> {
    final UserManager manager;
    final ResultCallback callback;

    SendCodeSuccessListener(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            callback.onResult(21, response);
            return;
        }
        // Reached only when parsing succeeded, so result 20 always comes with a JSONObject.
        callback.onResult(20, json);
    }
}
