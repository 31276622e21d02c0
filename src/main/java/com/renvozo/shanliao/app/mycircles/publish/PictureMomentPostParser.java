/*
 * Does the same rewrite for picture moments: the "msg" JSON becomes a picture content entity, the
 * upload response's url goes onto its first media entry, and the re-serialized entity replaces
 * "msg" in the body.
 */
package com.renvozo.shanliao.app.mycircles.publish;

import com.renvozo.shanliao.app.mycircles.data.db.entity.PictureMomentContentEntity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonMapper;
import unnamed.ResponseParser;

public class PictureMomentPostParser implements ResponseParser<JSONObject> {

    @Override
    public Map<String, String> parse(Map<String, String> body, JSONObject response) {
        JSONObject msgObj = null;
        try {
            msgObj = new JSONObject(body.get("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (msgObj != null) {
            JsonMapper gsonHelper = new JsonMapper();
            String url = response.optString("url");
            PictureMomentContentEntity content = gsonHelper.fromJson(msgObj.toString(), PictureMomentContentEntity.class);
            // Only the first media entry gets the url, and get(0) requires the media list to be
            // non-empty.
            content.getMediaInfo().get(0).setUrl(url);
            body.remove("msg");

            final String json = gsonHelper.toJson(content);
            body.put("msg", json);
        }

        return body;
    }

}
