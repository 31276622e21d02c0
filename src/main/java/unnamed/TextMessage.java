/*
 * Reads a text message's content and reply target from the "body" object of the JSON held by
 * JsonMessage.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息内容
 */
public class TextMessage extends JsonMessage {
    /**
     * 消息内容
     */
    public TextMessage() {
        super();
    }

    /**
     * 内部使用
     */
    TextMessage(JSONObject json) {
        super(json);
    }

    /**
     * 获取消息内容
     */
    public String getContent() {
        try {
            // Returns an empty string when body or content is missing.
            return json.getJSONObject("body").getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public long getReplyTo(){
        JSONObject jsonBody = null;
        try {
            jsonBody = json.getJSONObject("body");
            // Returns -1 when body or reply_to is missing, or when reply_to is not a number,
            // because getLong then throws.
            if (jsonBody.has("reply_to"))
                return jsonBody.getLong("reply_to");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return -1;
    }
}
