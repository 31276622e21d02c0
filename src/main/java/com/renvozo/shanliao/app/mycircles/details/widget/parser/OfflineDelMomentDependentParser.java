/*
 * Copies the server "id" from a successful response's data object into params under the key "id",
 * for requests that depend on this deletion.
 */
package com.renvozo.shanliao.app.mycircles.details.widget.parser;

import java.util.Map;

import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.JsonUtils;
import unnamed.ResponseParser;

/**
 * 线下删除moment的解析
 *
 */
public class OfflineDelMomentDependentParser implements ResponseParser<JSONObject> {

    @Override
    public Map<String, String> parse(Map<String, String> params, JSONObject jsonData) {
        // optInt gives 0 for a missing errcode, so such a response counts as a success whenever
        // data is present.
        int status = jsonData.optInt("errcode");
        LogUtil.log("offline del", "parser");

        JSONObject data = jsonData.optJSONObject("data");
        if (status == 0 && data != null) {
            params.put("id", String.valueOf(JsonUtils.getLong(data, "id")));
        }
        // Returns the same map, untouched when errcode is nonzero or data is absent.
        return params;
    }

}
