/*
 * Fills the "{}" placeholders of a log pattern with arguments, left to right, and wraps the text
 * in a LogEntry with the argument array and, in some cases, a trailing Throwable. A placeholder
 * preceded by one backslash is printed as a literal "{}" without the backslash. One preceded by
 * two backslashes is filled, keeping a single backslash. appendParameter renders each argument,
 * printing arrays element by element and recursing into object arrays. An object array nested
 * inside itself prints as "...", and a failing toString() is replaced by a marker text.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

final public class MessageFormatter {
    /**
     * A null or empty array gives null, as does a last element that is not a Throwable.
     */
    final static Throwable getThrowable(final Object[] argArray) {
        Throwable throwable = null;
        if ((argArray != null) && (argArray.length != 0)) {
            Object lastEntry = argArray[(argArray.length - 1)];
            if(lastEntry instanceof Throwable)
                throwable = (Throwable)lastEntry;
        }
        return throwable;
    }
    /**
     * Example: "a {} b {}" with {1, 2} finds "{}" at 2 (appends "a 1") and at 7 (appends " b 2"),
     * then copies the empty tail, giving "a 1 b 2". With more arguments than placeholders, the
     * first search that finds nothing returns early. It copies the tail and keeps the Throwable,
     * or returns the pattern unchanged if no placeholder was consumed.
     */
    public final static LogEntry format(String messagePattern, Object[] argArray) {
        final Throwable throwable = getThrowable(argArray);
        if (messagePattern == null) {
            return new LogEntry(messagePattern , argArray , throwable);
        } else {
            if (argArray != null) {
                // The extra 50 characters are only an initial capacity hint; the builder grows as
                // needed.
                final StringBuilder builder = new StringBuilder(messagePattern.length()+50);
                int placeholderPos;
                int nextLastIndex, nextFirstIndex = 0;
                for(placeholderPos = 0; placeholderPos < argArray.length; placeholderPos++) {
                    nextLastIndex = messagePattern.indexOf("{}" , nextFirstIndex);
                    if (nextLastIndex == -1) {
                        if (nextFirstIndex == 0) {
                            return(new LogEntry(messagePattern , argArray , throwable));
                        } else {
                            builder.append(messagePattern.substring(nextFirstIndex , messagePattern.length()));
                            return(new LogEntry(builder.toString() , argArray , throwable));
                        }
                    } else {
                        if (isEscaped(messagePattern, nextLastIndex)) {
                            if(!isDoubleEscaped(messagePattern, nextLastIndex)) {
                                // Undoes the loop increment, so the current argument is kept for
                                // the next real placeholder.
                                placeholderPos--;
                                builder.append(messagePattern.substring(nextFirstIndex, nextLastIndex - 1));
                                builder.append('{');
                                // Skips only the "{", so the "}" is copied with the next text
                                // segment, giving a literal "{}".
                                nextFirstIndex = nextLastIndex + 1;
                            } else {
                                // Copying up to nextLastIndex - 1 drops one of the two
                                // backslashes, so "\\{}" with argument 5 gives "\5".
                                builder.append(messagePattern.substring(nextFirstIndex, nextLastIndex - 1));
                                // A fresh map per argument limits self-reference detection to that
                                // argument's own nesting.
                                appendParameter(builder, argArray[placeholderPos], new HashMap<Object[], Object>());
                                nextFirstIndex = nextLastIndex + 2;
                            }
                        } else {
                            builder.append(messagePattern.substring(nextFirstIndex, nextLastIndex));
                            appendParameter(builder, argArray[placeholderPos], new HashMap<Object[], Object>());
                            nextFirstIndex = nextLastIndex + 2;
                        }
                    }
                }
                builder.append(messagePattern.substring(nextFirstIndex , messagePattern.length()));
                if( placeholderPos < argArray.length - 1 ) {
                    return(new LogEntry(builder.toString(),argArray,throwable));
                } else {
                    return(new LogEntry(builder.toString(),argArray,null ));
                }
            } else {
                // With a null argument array, no substitution is done and the pattern is used as
                // is.
                return(new LogEntry(messagePattern));
            }
        }
    }
    final static boolean isEscaped(String messagePattern, int pos) {
        // A placeholder at position 0 has no preceding character and so is never escaped.
        return((pos == 0) ? false : (messagePattern.charAt(pos-1) == '\\')? true:false );
    }
    final static boolean isDoubleEscaped(String messagePattern, int curPos) {
        // Only checks the character two places back; the caller runs this only after isEscaped
        // found the backslash right before.
        return ((curPos >= 2) && (messagePattern.charAt(curPos - 2) == '\\'));
    }
    /**
     * Any reference-type array, such as a String[], is an Object[], so the final else covers every
     * array that is not primitive.
     */
    private static void appendParameter(StringBuilder sb, Object o, Map<Object[], Object> seenMap) {
        if (o == null) {
            sb.append("null");
            return;
        }
        if (!o.getClass().isArray()) {
            safeAppend(sb, o);
        } else {
            if (o instanceof boolean[]) {
                appendBooleans(sb, (boolean[])o);
            } else if (o instanceof byte[]) {
                appendBytes(sb, (byte[])o);
            } else if (o instanceof char[]) {
                appendChars(sb, (char[])o);
            } else if (o instanceof short[]) {
                appendShorts(sb, (short[])o);
            } else if (o instanceof int[]) {
                appendInts(sb, (int[])o);
            } else if (o instanceof long[]) {
                appendLongs(sb, (long[])o);
            } else if (o instanceof float[]) {
                appendFloats(sb, (float[])o);
            } else if (o instanceof double[]) {
                appendDoubles(sb, (double[])o);
            } else {
                appendArray(sb, (Object[])o, seenMap);
            }
        }
    }
    /**
     * Catching Throwable keeps one argument's failing toString() from aborting the whole message;
     * the failure goes to System.err and a marker text takes its place.
     */
    private static void safeAppend(StringBuilder sb, Object o) {
        try {
            String oAsString = o.toString();
            sb.append(oAsString);
        } catch (Throwable t) {
            System.err.println("SLF4J: Failed toString() invocation on an object of type ["
                    + o.getClass().getName() + "]");
            t.printStackTrace();
            sb.append("[FAILED toString()]");
        }

    }
    /**
     * HashMap keys on array identity because arrays do not override equals or hashCode. The entry
     * is removed after the elements are printed, so the same array appearing twice side by side
     * prints in full both times. Only an array reached again inside itself prints "...". For
     * example, Object[] a = {1, null} with a[1] = a gives "[1, [...]]".
     */
    private static void appendArray(StringBuilder sb, Object[] a, Map<Object[], Object> seenMap) {
        sb.append('[');
        if (!seenMap.containsKey(a)) {
            seenMap.put(a, null);
            final int len = a.length;
            for (int i = 0; i < len; i++) {
                appendParameter(sb, a[i], seenMap);
                if (i != len - 1)
                    sb.append(", ");
            }
            seenMap.remove(a);
        } else {
            sb.append("...");
        }
        sb.append(']');
    }

    /**
     * This method and the seven primitive-array appenders below each write "[", the elements
     * separated by ", ", then "]", so an empty array gives "[]". The StringBuilder append overload
     * for the element type gives each element's text. For example, char[] {'a','b'} gives "[a,
     * b]".
     */
    private static void appendBooleans(StringBuilder sb, boolean[] a) {
        sb.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            sb.append(a[i]);
            if (i != len - 1)
                sb.append(", ");
        }
        sb.append(']');
    }

    private static void appendBytes(StringBuilder sb, byte[] a) {
        sb.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            sb.append(a[i]);
            if (i != len - 1)
                sb.append(", ");
        }
        sb.append(']');
    }

    private static void appendChars(StringBuilder sb, char[] a) {
        sb.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            sb.append(a[i]);
            if (i != len - 1)
                sb.append(", ");
        }
        sb.append(']');
    }

    private static void appendShorts(StringBuilder sb, short[] a) {
        sb.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            sb.append(a[i]);
            if (i != len - 1)
                sb.append(", ");
        }
        sb.append(']');
    }

    private static void appendInts(StringBuilder sb, int[] a) {
        sb.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            sb.append(a[i]);
            if (i != len - 1)
                sb.append(", ");
        }
        sb.append(']');
    }

    private static void appendLongs(StringBuilder sb, long[] a) {
        sb.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            sb.append(a[i]);
            if (i != len - 1)
                sb.append(", ");
        }
        sb.append(']');
    }

    private static void appendFloats(StringBuilder sb, float[] a) {
        sb.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            sb.append(a[i]);
            if (i != len - 1)
                sb.append(", ");
        }
        sb.append(']');
    }

    private static void appendDoubles(StringBuilder sb, double[] a) {
        sb.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            sb.append(a[i]);
            if (i != len - 1)
                sb.append(", ");
        }
        sb.append(']');
    }
}
