/*
 * Text message body that keeps its text as "content" in the JSON body. The content can also be
 * read as nested JSON. The body also stores file path, URL, secret and file name, in the same keys
 * FileMessageBody uses, but this class does not extend FileMessageBody. Setters print any
 * JSONException and store nothing; getters return "" when a key or the body is missing.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息体
 */
public class TextMessageBody extends JsonMessageBody {

    public TextMessageBody() {
        super();
    }

    /**
     * With a null JSON body this cannot happen, because the no-argument parent constructor always
     * creates "body".
     */
    public TextMessageBody(String content) {
        super();
        try {
            json.getJSONObject("body").put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    TextMessageBody(JSONObject json) {
        super(json);
    }

    public String getContent() {
        try {
            return json.getJSONObject("body").getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses the content string as a JSON object. The result is null when the content is missing
     * or is not a JSON object; for example, "hello" gives null, and a string holding a JSON object
     * with key a and value 1 gives that object.
     */
    public JSONObject getContentJson() {
        JSONObject contentJson = null;
        try {
            String content = json.getJSONObject("body").getString("content");
            contentJson = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            contentJson = null;
        }
        return contentJson;
    }

    public void setFilePath(String filePath) {
        try {
            json.getJSONObject("body").put("file_path", filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getFilePath() {
        try {
            return json.getJSONObject("body").getString("file_path");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setUrl(String url) {
        try {
            json.getJSONObject("body").put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        try {
            return json.getJSONObject("body").getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setSecret(String secret) {
        try {
            json.getJSONObject("body").put("secret", secret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSecret() {
        try {
            return json.getJSONObject("body").getString("secret");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * No matching getter exists here, so the stored name is read only through getJson.
     */
    public void setFileName(String filename) {
        try {
            json.getJSONObject("body").put("file_name", filename);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
