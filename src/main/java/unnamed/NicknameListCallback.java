/*
 * Turns a JSON array reply into a list of nickname strings for the SearchAtUsers callback's
 * listener. Success sends code 0 with the list. A null or malformed body sends -1006 with whatever
 * was collected, and a failed request sends -1005 with no data.
 */
package unnamed;

import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NicknameListCallback extends AuthCallback {
    final PlatformSinaWeibo weibo;
    final PlatformSinaWeibo.SearchAtUsers callback;

    public NicknameListCallback(PlatformSinaWeibo weibo, PlatformSinaWeibo.SearchAtUsers callback) {
        this.weibo = weibo;
        this.callback = callback;
    }

    @Override
    public boolean onResult(String url, long interval, String response) {
        if (weibo.isActivityValid()) {
            // Created before parsing so that the -1006 report below also gets a list, never null.
            ArrayList<String> nicknames = new ArrayList<>();
            if (response != null) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array yields success with an empty list. If any element lacks a
                    // nickname string, getString throws, and the -1006 report carries the names
                    // read before it, for example two of three.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        nicknames.add(jsonObj.getString("nickname"));
                    }

                    weibo.sendResultTo(callback.getType(), PlatformError.fromCode(weibo.getActivity(), 0), callback.listener, new Object[]{nicknames});
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            weibo.sendResultTo(callback.getType(), PlatformError.fromCode(weibo.getActivity(), -1006), callback.listener, new Object[]{nicknames});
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
