/*
 * An insertion-ordered map of named values that wraps each value it reads and prints itself as a
 * JSON object.
 */
package unnamed;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * The "ext" attributes of a moment's content: named plain values, kept in insertion order.
 * toString gives the attributes as a JSON object, the form they are sent and parcelled in; as a
 * map it is also written by Gson as a plain JSON object.
 */
public class ExtAttributes extends LinkedHashMap<String, Object> {

    public ExtAttributes() {
    }

    /** The attribute under key, or null when it is not set. */
    @Override
    public AttrValue get(Object key) {
        // Each call wraps the raw value in a new AttrValue. A missing key or a null value gives
        // null.
        Object value = super.get(key);
        return value == null ? null : new AttrValue(value);
    }

    @Override
    public String toString() {
        // Builds a JSONObject from the entries, so the text follows the map's current contents.
        return new JSONObject(this).toString();
    }
}
