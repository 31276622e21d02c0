/*
 * Handles a response. When errcode is 0, the callback gets 90 with the parsed JSONObject; any
 * other errcode gets 91 with the raw text. A parse failure reports 91 with the exception's text
 * instead of the response. Null responses are ignored.
 */
package unnamed;

import org.json.JSONObject;

class UserJsonHandler implements VolleyListeners.ResponseListener<String> {

    final UserManager manager;
    final ResultCallback callback;

    UserJsonHandler(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            try {
                JSONObject responseJsonObject = new JSONObject(response);
                int errCode = responseJsonObject.getInt("errcode");
                if (errCode == 0) {
                    callback.onResult(90, responseJsonObject);
                } else {
                    callback.onResult(91, response);
                }
            } catch (Exception e) {
                // The callback is notified before the stack trace is printed.
                callback.onResult(91, e.toString());
                e.printStackTrace();
            }
        }
    }
}
