/*
 * JSON conversion of string maps: mapToString builds a JSONObject from the map, and stringToMap
 * reads every key back as a string into a new HashMap, so key order is not kept.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns an offline request's string maps into JSON text and back, for storage and comparison.
 */
public class BodyUtils {

    /** A null map gives null. */
    public static String mapToString(Map<String, String> map) {
        return map == null ? null : new JSONObject(map).toString();
    }

    /** Null or unparsable text gives null. */
    public static Map<String, String> stringToMap(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns any value into text, e.g. a stored number 5 comes back as "5".
                map.put(key, json.optString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
