/*
 * Turns a JSON patch-check response into a PatchCheckInfo, and returns null unless the top-level
 * code is 0.
 */
package unnamed;

import com.renvozo.hotfix.bean.PatchCheckInfo;
import com.renvozo.hotfix.bean.PatchResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PatchCheckParser {

    public static PatchCheckInfo parseCheckInfo(String json) throws JSONException {
        PatchCheckInfo checkInfo = null;

        JSONObject root = new JSONObject(json);

        // Required keys throw JSONException when absent, and so does malformed input. The required
        // keys are code and, on success, data, has_patch, md5, msg and request_id.
        int code = root.getInt("code");
        if (code == 0) {
            JSONObject data = root.getJSONObject("data");
            if (data != null) {
                boolean hasPatch = data.getInt("has_patch") == 1;
                String md5 = data.getString("md5");
                String file = data.has("file") ? data.getString("file") : null;
                // Optional keys fall back to defaults: data {"has_patch":1,"md5":"x"} yields file
                // null, ratio 100, rollback false and minor version 0. rollback is true only for
                // the value 1.
                int ratio = data.has("ratio") ? data.getInt("ratio") : 100;
                boolean rollback = data.has("rollback") ? data.getInt("rollback") == 1 : false;
                int minorVersion = data.has("minor_version") ? data.getInt("minor_version") : 0;

                PatchResultInfo resultInfo = new PatchResultInfo(hasPatch, md5, file, ratio, rollback, minorVersion);

                String msg = root.getString("msg");
                String requestId = root.getString("request_id");

                checkInfo = new PatchCheckInfo(code, msg, requestId, resultInfo);
            }
        }

        return checkInfo;
    }
}
