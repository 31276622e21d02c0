/*
 * Thin JSON helpers. The long reads delegate to the Json2JavaBean parsing helpers, and put wraps
 * JSONObject.put so that a JSONException is printed instead of thrown.
 */
package unnamed;

import com.prirara.msg.protobuf.helper.Json2JavaBean;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static long getLong(JSONObject object, String key) {
        return Json2JavaBean.parseLongFromString(object, key);
    }

    public static long getLongWithDefault(JSONObject object,
                                          String key, long defaultValue) {
        return Json2JavaBean.parseLongFromString(object, key, defaultValue);
    }

    /** Puts value under key; a null value removes the key. */
    public static void put(JSONObject object, String key, String value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
