/*
 * Reports the outcome of a status upload to the UploadStatus callback's listener. It sends code 0
 * when the JSON reply carries an id, the server's mapped error code otherwise, and -1005 on a
 * failed request. All reports carry an empty data array.
 */
package unnamed;

import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;

import org.json.JSONException;
import org.json.JSONObject;

public class IdResultCallback extends AuthCallback {
    final PlatformSinaWeibo weibo;
    final PlatformSinaWeibo.UploadStatus callback;

    public IdResultCallback(PlatformSinaWeibo weibo, PlatformSinaWeibo.UploadStatus callback) {
        this.weibo = weibo;
        this.callback = callback;
    }

    @Override
    public boolean onResult(String url, long interval, String response) {
        // An invalid activity or a null body returns false without reporting anything.
        if (weibo.isActivityValid() && response != null) {
            try {
                JSONObject obj = new JSONObject(response);
                if (obj.has("id")) {
                    weibo.sendResultTo(callback.getType(), PlatformError.fromCode(weibo.getActivity(), 0), callback.listener, new Object[0]);
                    return true;
                } else {
                    // getInt throws when error_code is missing or not numeric. The catch then only
                    // prints the trace, so the listener hears nothing for that reply.
                    weibo.sendResultTo(callback.getType(), weibo.getErrorResult(obj.getInt("error_code")), callback.listener, new Object[0]);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onFailure(String url, long interval, int responseCode, Exception exception) {
        if (weibo.isActivityValid()) {
            weibo.sendResultTo(callback.getType(), PlatformError.fromCode(weibo.getActivity(), -1005), callback.listener, new Object[0]);
        }
    }
}
