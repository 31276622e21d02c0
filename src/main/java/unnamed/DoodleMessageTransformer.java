/*
 * Rewrites the "msg" entry of a pending offline request after the server replies. The stored JSON
 * is parsed into a doodle content entity, and its url is set from the response's "url" field. The
 * entity is then serialized back under the same key.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.DoodleMomentContentEntity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取到通信服务器返回doodle消息结果后进行自定义处理
 */
public class DoodleMessageTransformer implements ResponseParser<JSONObject> {

    @Override
    public Map<String, String> transform(Map<String, String> offlineRequest, JSONObject s) {
        JSONObject msgJson = null;
        try {
            msgJson = new JSONObject(offlineRequest.get("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If "msg" does not parse as JSON, the exception is printed and the map is returned
        // unchanged.
        if (null != msgJson) {
            JsonMapper jsonMapper = new JsonMapper();
            String url = s.optString("url");
            DoodleMomentContentEntity entity = jsonMapper.fromJson(msgJson.toString(), DoodleMomentContentEntity.class);
            entity.setUrl(url);
            offlineRequest.remove("msg");
            offlineRequest.put("msg", jsonMapper.toJson(entity));
        }
        return offlineRequest;
    }
}
