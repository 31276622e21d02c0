/*
 * Writes data.id into params under id when errcode is zero and data is an object; a missing
 * errcode reads as zero, and the same map is returned.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * 处理离线条目
 */
public class OfflineIdParser implements ResponseParser<JSONObject> {

    @Override
    public Map<String, String> parse(Map<String, String> params, JSONObject response) {
        int errcode = response.optInt("errcode");
        OfflineLog.debug("offline del", "parser");
        JSONObject data = response.optJSONObject("data");
        if (errcode == 0 && data != null) {
            params.put("id", String.valueOf(JsonUtils.getLong(data, "id")));
        }
        return params;
    }
}
