/*
 * Handles the share config reply: it logs the raw text, parses it as JSON and caches the whole
 * string through the manager only when errcode is 0.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.VolleyListeners.ResponseListener;

class ShareResponseListener implements ResponseListener<String> {

    final ShareDataManager manager;

    ShareResponseListener(ShareDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String response) {
        Logger3.debug(ShareDataManager.class.getSimpleName(), "分享 request =  " + response);
        try {
            JSONObject json = new JSONObject(response);
            // getInt throws when errcode is missing or not a number; that case, like invalid JSON,
            // is caught and nothing is cached.
            int errCode = json.getInt("errcode");
            if (errCode == 0) {
                manager.cacheResponse(response);
                json.optString("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
