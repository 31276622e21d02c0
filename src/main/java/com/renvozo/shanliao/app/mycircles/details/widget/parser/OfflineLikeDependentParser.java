/*
 * Copies the server "id" from a successful like response into params as "moment_id", for requests
 * that depend on it.
 */
package com.renvozo.shanliao.app.mycircles.details.widget.parser;

import java.util.Map;

import org.json.JSONObject;

import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.ResponseParser;

/**
* offline的依赖关系的解析
*
*/
public class OfflineLikeDependentParser implements ResponseParser<JSONObject> {

    @Override
    public Map<String, String> parse(Map<String, String> params, JSONObject data) {
        Logger.info("offline dependent", "like parse");

        // A missing errcode reads as 0, so the data object's presence alone decides.
        int status = data.optInt("errcode");
        JSONObject info = data.optJSONObject("data");
        if (status == 0 && info != null) {
            params.put("moment_id", String.valueOf(JsonUtils.getLong(info, "id")));
        }
        // Returns the caller's map, changed in place only on success.
        return params;
    }
}
