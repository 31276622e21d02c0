/*
 * Receipt-style body whose JSON body holds an integer code and a content string. The two-argument
 * constructor fills both, and the getters read them back with fallbacks when they are missing.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回执类型的消息
 */
public class ResultMessageBody extends JsonMessageBody {

    public ResultMessageBody() {
        super();
    }

    /**
     * If the JSON has no "body" object, which the parent's no-argument constructor always creates,
     * the exception is printed and nothing is stored.
     */
    public ResultMessageBody(int code, String content) {
        super();
        try {
            JSONObject body = json.getJSONObject("body");
            body.put("code", code);
            body.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    ResultMessageBody(JSONObject json) {
        super(json);
    }

    /**
     * A missing code returns 0, so a stored 0 and an absent code look the same.
     */
    public int getCode() {
        try {
            return json.getJSONObject("body").getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A missing content returns "".
     */
    public String getContent() {
        try {
            return json.getJSONObject("body").getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
