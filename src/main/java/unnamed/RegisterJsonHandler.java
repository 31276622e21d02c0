/*
 * Handles a registration response. When errcode is 0, the callback gets 20 with the parsed
 * JSONObject; any other errcode gets 21 with the raw text. A null response is ignored, so the
 * callback then never fires.
 */
package unnamed;

import org.json.JSONObject;

class RegisterJsonHandler implements VolleyListeners.ResponseListener<String> {

    final UserManager manager;
    final ResultCallback callback;

    RegisterJsonHandler(UserManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            try {
                JSONObject responseJsonObject = new JSONObject(response);
                // A missing or non-numeric errcode throws here and takes the 21 path through the
                // catch.
                int errCode = responseJsonObject.getInt("errcode");
                if (errCode == 0) {
                    callback.onResult(20, responseJsonObject);
                } else {
                    callback.onResult(21, response);
                }
            } catch (Exception e) {
                // Malformed JSON is printed and reported as 21 with the raw text.
                e.printStackTrace();
                callback.onResult(21, response);
            }
        }
    }
}
