/*
 * Copies the server's new "id" from a successful response into params as "moment_id", so requests
 * that depend on this one can use it.
 */
package com.renvozo.shanliao.app.mycircles.details.widget.parser;

import java.util.Map;

import org.json.JSONObject;

import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.ResponseParser;

/**
* 发布评论的依赖的返回参数解析类
*
*/
public class OfflineCommentDependentParser implements ResponseParser<JSONObject> {

    @Override
    public Map<String, String> parse(Map<String, String> params, JSONObject data) {
        Logger.info("offline dependent", "comment parse");

        // optInt returns 0 when errcode is absent, so a response with no errcode but a data object
        // is handled as a success.
        int status = data.optInt("errcode");
        JSONObject info = data.optJSONObject("data");
        if (status == 0 && info != null) {
            params.put("moment_id", String.valueOf(JsonUtils.getLong(info, "id")));
        }
        // The same map is changed in place and returned; on failure it comes back unchanged.
        return params;
    }
}
