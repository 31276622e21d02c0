/*
 * Two parallel lists hold keys and values at the same index, so add must always append to both;
 * array entries are added with a null key. The typed getters convert between the stored types
 * where they can.
 */
package com.renvozo.core.parse;

import java.util.ArrayList;

/**
 * One plist container: a dict keeps its entries' keys, an array has none. Entries keep the file's
 * order, so both are read by index and a dict also by key. Values are String, Integer, Float,
 * Boolean or MteDict.
 */
public class MteDict {
    private final ArrayList<String> keys = new ArrayList<>();
    private final ArrayList<Object> values = new ArrayList<>();

    public void add(String key, Object value) {
        keys.add(key);
        values.add(value);
    }

    public int size() {
        return values.size();
    }

    public Object objectForIndex(int index) {
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }

    public Object objectForKey(String key) {
        // indexOf finds the first match, so when a key repeats, the earliest entry wins.
        int index = keys.indexOf(key);
        return index < 0 ? null : values.get(index);
    }

    public String stringValueForKey(String key) {
        Object value = objectForKey(key);
        return value == null ? null : value.toString();
    }

    public int intValueForKey(String key) {
        Object value = objectForKey(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        // Strings are trimmed and parsed, so " 7 " gives 7, and a non-numeric string throws
        // NumberFormatException; a missing key or a nested MteDict gives 0, and a Float 2.7
        // truncates to 2.
        return value instanceof String ? Integer.parseInt(((String) value).trim()) : 0;
    }

    public float floatValueForKey(String key) {
        Object value = objectForKey(key);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        // A Boolean is neither a Number nor a String, so it gives 0f here.
        return value instanceof String ? Float.parseFloat(((String) value).trim()) : 0f;
    }

    public boolean booleanValueForKey(String key) {
        Object value = objectForKey(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // The number is truncated first, so 0.5 counts as false.
            return ((Number) value).intValue() != 0;
        }
        // Boolean.parseBoolean ignores case, so "TRUE" is true, but "1" or "yes" is false.
        return value instanceof String && Boolean.parseBoolean(((String) value).trim());
    }
}
