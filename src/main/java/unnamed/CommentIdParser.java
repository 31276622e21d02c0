/*
 * Copies data.comment_id into params under comment_id when errcode is zero and data is an object;
 * a missing errcode also reads as zero.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

public class CommentIdParser implements ResponseParser<JSONObject> {

    @Override
    public Map<String, String> parse(Map<String, String> params, JSONObject response) {
        int errcode = response.optInt("errcode");
        JSONObject data = response.optJSONObject("data");
        if (errcode == 0 && data != null) {
            params.put("comment_id", String.valueOf(JsonUtils.getLong(data, "comment_id")));
        }
        return params;
    }
}
