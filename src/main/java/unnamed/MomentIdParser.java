/*
 * Logs, then writes data.id into params under moment_id when errcode is zero and data is an
 * object; otherwise the same map comes back unchanged.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

public class MomentIdParser implements ResponseParser<JSONObject> {

    @Override
    public Map<String, String> parse(Map<String, String> params, JSONObject response) {
        Logger3.debug("offline dependent", "comment parse");
        // optInt yields 0 for a missing key, so a response without errcode counts as success.
        int errcode = response.optInt("errcode");
        JSONObject data = response.optJSONObject("data");
        if (errcode == 0 && data != null) {
            params.put("moment_id", String.valueOf(JsonUtils.getLong(data, "id")));
        }
        return params;
    }
}
