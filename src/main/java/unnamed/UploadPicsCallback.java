/*
 * Handles one picture upload of a multi-picture status. Each successful reply appends its pic_id
 * to the picIds list, which the constructor takes by reference. A reply without pic_id reports its
 * error code to the UploadStatus task's listener. onFinish then joins the collected ids and hands
 * them, with the status text, to weibo.uploadStatusText.
 */
package unnamed;

import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPicsCallback extends AuthCallback {
    final PlatformSinaWeibo weibo;
    final ArrayList<String> picIds;
    final String origin;
    final PlatformSinaWeibo.UploadStatus task;
    final int picTotal;
    final int picIndex;

    public UploadPicsCallback(PlatformSinaWeibo weibo, ArrayList<String> picIds, String text, PlatformSinaWeibo.UploadStatus task, int picTotal, int picIndex) {
        this.weibo = weibo;
        this.picIds = picIds;
        this.origin = text;
        this.task = task;
        this.picTotal = picTotal;
        this.picIndex = picIndex;
    }

    @Override
    public void onFinish() {
        if (weibo.isActivityValid()) {
            String pic_id = null;
            // An empty list leaves pic_id null. A list of only nulls yields an empty string, since
            // the builder stays empty.
            if (picIds.size() > 0) {
                StringBuilder idString = new StringBuilder();
                for (String pid : picIds) {
                    if (pid != null) {
                        idString.append(pid).append(",");
                    }
                }

                // Drops the trailing comma: ["a", null, "b"] builds "a,b," and becomes "a,b".
                if (idString.length() > 0) {
                    idString.deleteCharAt(idString.length() - 1);
                }

                pic_id = idString.toString();
            }
            weibo.uploadStatusText(pic_id, origin, task);
        }
    }

    @Override
    public boolean onResult(String url, long interval, String response) {
        if (weibo.isActivityValid()) {
            // Stays -1006 for a null body or bad JSON, so those are reported through
            // getErrorResult rather than PlatformError.fromCode.
            int errorcode = -1006;
            JSONObject obj = null;
            if (response != null) {
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null) {
                    if (obj.has("pic_id")) {
                        errorcode = 0;
                        picIds.add(obj.optString("pic_id"));
                    } else {
                        // A body with error_code 0 and no pic_id counts as success: it returns
                        // true but adds no id.
                        errorcode = obj.optInt("error_code", -1006);
                    }
                }
            }

            if (errorcode != 0) {
                weibo.sendResultTo(task.getType(), weibo.getErrorResult(errorcode), task.listener, new Object[0]);
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFailure(String url, long interval, int state, Exception exception) {
        if (weibo.isActivityValid()) {
            weibo.sendResultTo(task.getType(), PlatformError.fromCode(weibo.getActivity(), -1005), task.listener, new Object[0]);
        }
    }
}
