/*
 * Rewrites a request body's "msg" JSON so it carries the url from an upload response: "msg" is
 * mapped to a doodle content entity, given the response's "url" value, and serialized back into
 * the body in place of the old text.
 */
package com.renvozo.shanliao.app.mycircles.publish;

import com.renvozo.shanliao.app.mycircles.data.db.entity.DoodleMomentContentEntity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonMapper;
import unnamed.ResponseParser;

public class DoodleMomentPostParser implements ResponseParser<JSONObject> {

    @Override
    public Map<String, String> parse(Map<String, String> body, JSONObject response) {
        // Stays null if "msg" is not valid JSON, and the body is then returned untouched.
        JSONObject msgObj = null;
        try {
            msgObj = new JSONObject(body.get("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (msgObj != null) {
            JsonMapper gsonHelper = new JsonMapper();
            String url = response.optString("url");
            DoodleMomentContentEntity content = gsonHelper.fromJson(msgObj.toString(), DoodleMomentContentEntity.class);
            content.setUrl(url);
            body.remove("msg");

            final String json = gsonHelper.toJson(content);
            body.put("msg", json);
        }

        return body;
    }
}
