/*
 * Null-tolerant string helpers: length and surrogate checks, regex tests and removals, joining and
 * gzip. Most of them return false, null or 0 for null text instead of throwing. The regex helpers
 * compile the pattern anew on every call.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** Counted as a count in brackets, e.g. "(3)", the form titles append. */
    public static String formatIndex(int count) {
        return "(" + count + ")";
    }

    /** A count over a limit in brackets, e.g. "(3/5)". */
    public static String formatFraction(int count, int max) {
        return "(" + count + "/" + max + ")";
    }

    /** Length with each character outside ASCII counted twice, as wide characters show. */
    public static int getCharLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Works per UTF-16 char, so an emoji made of two surrogates counts 4, and "a" plus one
            // CJK character counts 3.
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    public static boolean isHighSurrogateAt(String text, int index) {
        // False for null text or for an index outside 0..length-1, so callers need no bounds check
        // first.
        return text != null && index >= 0 && index < text.length()
                && Character.isHighSurrogate(text.charAt(index));
    }

    /** A mainland mobile number: eleven digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    public static boolean fullMatch(String text, String regex) {
        // matches needs the whole text to fit, while containsMatch below uses find and accepts a
        // match anywhere inside it.
        return text != null && Pattern.compile(regex).matcher(text).matches();
    }

    public static boolean containsMatch(String text, String regex) {
        return text != null && Pattern.compile(regex).matcher(text).find();
    }

    public static String findFirstMatch(String text, String regex) {
        if (text == null) {
            return null;
        }
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group() : null;
    }

    public static String removeMatches(String text, String regex) {
        return text == null ? null : text.replaceAll(regex, "");
    }

    public static String removeLineBreaks(String text) {
        // Drops both carriage returns and line feeds: "a\r\nb" becomes "ab", where removeLineFeeds
        // leaves "a\rb".
        return text == null ? null : text.replaceAll("[\\r\\n]", "");
    }

    public static String removeLineFeeds(String text) {
        return text == null ? null : text.replace("\n", "");
    }

    public static String removeSpaces(String text) {
        // Only the plain space character is removed; tabs and other whitespace stay.
        return text == null ? null : text.replace(" ", "");
    }

    public static String join(Collection<?> items, String separator) {
        // A null collection gives an empty string; otherwise each element's toString is placed
        // between separators.
        return items == null ? "" : TextUtils.join(separator, items);
    }

    /** Gzips the bytes; null when the stream fails. */
    public static byte[] getZipByte(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            // close finishes the gzip stream and writes its trailer, so it must come before
            // toByteArray or the bytes are incomplete.
            gzip.close();
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
