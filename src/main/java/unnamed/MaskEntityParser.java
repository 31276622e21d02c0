/*
 * Copies one server mask object into a new MaskEntity: id to type, cover_url to filePath,
 * package_size to size, package_url to url.
 */
package unnamed;

import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

import org.json.JSONObject;

public class MaskEntityParser {

    public static MaskEntity parseMask(JSONObject data) {
        // Null input throws IllegalArgumentException, which the list parser catches to skip that
        // entry.
        if (data == null) {
            throw new IllegalArgumentException("data JSONObject should not be null");
        }
        MaskEntity maskEntity = new MaskEntity();
        maskEntity.setType(data.optInt("id"));
        maskEntity.setName(data.optString("name"));
        maskEntity.setFilePath(data.optString("cover_url"));
        maskEntity.setSize(data.optInt("package_size"));
        maskEntity.setUrl(data.optString("package_url"));
        return maskEntity;
    }
}
