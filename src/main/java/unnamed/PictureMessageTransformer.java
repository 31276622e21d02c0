/*
 * Rewrites the "msg" entry of a pending offline request after an image upload reply. The stored
 * JSON is parsed into a picture content entity, and the response's "url" is put on its first media
 * item. The entity is then serialized back under the same key.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.PictureMomentContentEntity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取到通信服务器返回图片消息结果后进行自定义处理
 */
public class PictureMessageTransformer implements ResponseParser<JSONObject> {

    @Override
    public Map<String, String> transform(Map<String, String> offlineRequest, JSONObject s) {
        JSONObject msgJson = null;
        try {
            msgJson = new JSONObject(offlineRequest.get("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When "msg" fails to parse, the exception is printed and the map is returned as it came
        // in.
        if (null != msgJson) {
            JsonMapper jsonMapper = new JsonMapper();
            String url = s.optString("url");
            PictureMomentContentEntity entity = jsonMapper.fromJson(msgJson.toString(), PictureMomentContentEntity.class);
            // Only the first media item gets the url, so the media list must hold at least one
            // item.
            entity.getMediaInfo().get(0).setUrl(url);
            offlineRequest.remove("msg");
            offlineRequest.put("msg", jsonMapper.toJson(entity));
        }
        return offlineRequest;
    }
}
