/*
 * Copies "comment_id" from a successful response's data object into params under the same key.
 */
package com.renvozo.shanliao.app.mycircles.details.widget.parser;

import java.util.Map;

import org.json.JSONObject;

import unnamed.JsonUtils;
import unnamed.ResponseParser;

/**
 * 离线删除评论的解析
 *
 */
public class OfflineDelCommentParser implements ResponseParser<JSONObject> {

    @Override
    public Map<String, String> parse(Map<String, String> params, JSONObject jsonParams) {
        // A missing errcode reads as 0, so only the presence of the data object guards this case.
        int status = jsonParams.optInt("errcode");
        JSONObject data = jsonParams.optJSONObject("data");
        if (status == 0 && data != null) {
            params.put("comment_id", String.valueOf(JsonUtils.getLong(data, "comment_id")));
        }
        // Returns the map it was given, changed only on success.
        return params;
    }

}
