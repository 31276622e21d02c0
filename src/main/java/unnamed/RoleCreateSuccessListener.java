package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

class RoleCreateSuccessListener implements VolleyListeners.ResponseListener<String> {
    final RoleCreateResponseHandler handler;

    RoleCreateSuccessListener(RoleCreateResponseHandler roleCreateResponseHandler) {
        this.handler = roleCreateResponseHandler;
    }

    @Override
    public void onResponse(String s) {
        try {
            JSONObject object = new JSONObject(s);
            // errcode 0 means success, and a missing errcode also reads as 0. Otherwise the server
            // "msg" is passed on.
            if (object.optInt("errcode") == 0) {
                this.handler.callback.onSuccess();
            } else {
                this.handler.callback.onFailure(object.optString("msg"));
            }
        } catch (JSONException e) {
            // An unparseable body prints a trace and is reported as a failure without a message,
            // so the retry message shows.
            e.printStackTrace();
            this.handler.callback.onFailure(null);
        }
    }
}
