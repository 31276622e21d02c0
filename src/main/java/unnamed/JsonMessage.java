/*
 * Wraps a JSONObject that stores a message's fields, and subclasses read those fields from it. The
 * public constructor fills the object with empty "body" and "ext" objects. The package constructor
 * adopts a given object, or an empty one for null, so json is set after either constructor. clone
 * goes through deepCopy, which clones the object and then rebuilds json by reparsing its string
 * form.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonMessage implements Cloneable{
    /**
     * 底层消息Json
     */
    protected JSONObject json;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    /**
     * 创建消息
     */
    public JsonMessage() {
        json = new JSONObject();
        try {
            json.put("body", new JSONObject());
            json.put("ext", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 内部使用
     */
    JsonMessage(JSONObject json) {
        if (json == null) {
            this.json = new JSONObject();
        } else {
            this.json = json;
        }
    }

    @Override
    public String toString() {
        // Gives an empty string rather than "null" if json has been cleared.
        return json == null?"":json.toString();
    }

    public JsonMessage deepCopy() {
        JsonMessage msg = null;
        try {
            msg = (JsonMessage)super.clone();
            msg.json = new JSONObject(json.toString());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }
}
