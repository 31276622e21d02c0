/*
 * Recursively converts org.json values into plain Java structures, walking objects and arrays
 * depth-first through convert().
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Parses JSON text into a tree: an object becomes a JsonTreeObject, an array a List, JSON null
 * null, and other values stay as they are (String, Boolean, Integer, Long, Double). Text that is
 * not JSON gives null.
 */
public class JsonTreeParser {

    public Object parse(String json) {
        try {
            // nextValue reads only the first value, so any text after it is ignored. Malformed
            // input throws JSONException, which this method turns into null.
            return convert(new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            return null;
        }
    }

    private Object convert(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            JsonTreeObject tree = new JsonTreeObject();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value is converted before it is stored, so nested objects become
                // JsonTreeObjects at any depth. Key order follows JSONObject's iteration.
                tree.put(key, convert(object.get(key)));
            }
            return tree;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL is a sentinel object, compared by identity and mapped to Java null, so a
        // JSON null inside an array becomes a null list element.
        return value == JSONObject.NULL ? null : value;
    }
}
