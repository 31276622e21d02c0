/*
 * Wraps one org.json object in the layout shown in the comment. Subclasses keep their fields
 * inside "body", and "ext" holds extension data. copy yields an independent body by re-parsing the
 * JSON text, and clone defers to copy.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

// json数据定义：
// { "body":{消息实体},"ext":{消息扩展字段} }
public abstract class JsonMessageBody implements Cloneable {

    protected JSONObject json;

    /**
     * 创建body实体对象，参考json结构定义
     */
    public JsonMessageBody() {
        json = new JSONObject();
        try {
            json.put("body", new JSONObject());
            json.put("ext", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The given JSON is used as is, not copied. Null gives an empty object with neither "body" nor
     * "ext".
     */
    JsonMessageBody(JSONObject json) {
        if (json == null) {
            this.json = new JSONObject();
        } else {
            this.json = json;
        }
    }
    
    public JSONObject getJson() { return json; }

    public void setJson(JSONObject json) { this.json = json; }

    public void setExt(JSONObject extJo) {
        try {
            json.put("ext", extJo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When ext is missing, a fresh empty object is returned that is not attached to the JSON, so
     * changes to it are kept only if it is passed back to setExt.
     */
    public JSONObject getExt() {
        JSONObject jo = json.optJSONObject("ext");
        if (jo == null)
            jo = new JSONObject();
        return jo;
    }

    @Override
    public String toString() {
        return json == null ? "" : json.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }


    /**
     * super.clone copies subclass fields shallowly, then the JSON is rebuilt from its text so the
     * copy shares no JSON with the original. If parsing fails, the copy keeps the original's JSON
     * object.
     */
    public JsonMessageBody copy() {
        JsonMessageBody object = null;
        try {
            object = (JsonMessageBody) super.clone();
            object.json = new JSONObject(this.json.toString());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

}
