/*
 * Video message body that adds a thumbnail URL, stored as "thumbnail_url" in the JSON body, to the
 * fields of FileMessageBody.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 视频文件
 */
public class VideoMessageBody extends FileMessageBody {


    public VideoMessageBody() {
        super();
    }

    VideoMessageBody(JSONObject json) {
        super(json);
    }

    public void setThumbnailUrl(String url) {
        try {
            json.getJSONObject("body").put("thumbnail_url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing key or body returns "" after the exception is printed.
     */
    public String getThumbnailUrl() {
        String url = "";
        try {
            url = json.getJSONObject("body").getString("thumbnail_url");
        } catch (JSONException e) {
            e.printStackTrace();
            url = "";
        }
        return url;
    }
}
