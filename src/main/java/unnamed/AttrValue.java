/*
 * Wraps one raw value and converts it on each read rather than at construction, so a bad value
 * fails only when it is read.
 */
package unnamed;

/**
 * One extension attribute's value as read from ExtAttributes. Values parsed from JSON may come
 * back as other types (a number as Double, a flag as "true"), so each getter converts.
 */
public class AttrValue {
    private final Object value;

    public AttrValue(Object value) {
        this.value = value;
    }

    public boolean getBoolean() {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // A number counts as true when its int part is nonzero: 1.0 gives true, while 0.5
        // truncates to 0 and gives false.
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        // parseBoolean ignores case; a null value becomes "null" and so reads as false.
        return Boolean.parseBoolean(String.valueOf(value));
    }

    public String getString() {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Numbers truncate (3.9 gives 3); text such as "3.0", or a null value, throws
     * NumberFormatException.
     */
    public int getInt() {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
    }

    public long getLong() {
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
    }
}
