/*
 * Static string helpers: a regex that rewrites a date found in text, a blank test, and a filter
 * that strips control characters. On null input they give null, true and an empty string.
 */
package unnamed;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers of the profile and input screens: birthdays in "yyyy-MM-dd", blank checks and the
 * cleaning of typed text before it is previewed or sent.
 */
public final class DateUtil {

    /**
     * find is used, not matches, so the date may sit inside other text, and the year is the last
     * four digits of a longer run: "12345/1/2" gives "2345-01-02", and "19950108", which has no
     * separator, does not match.
     */
    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})");

    private DateUtil() {
    }

    /**
     * Brings a date written with any separators ("1995/1/8", "1995.01.08", "1995年1月8日") to
     * "1995-01-08". Text holding no such date comes back unchanged.
     */
    public static String formatDate(String date) {
        if (date == null) {
            return null;
        }
        Matcher m = DATE.matcher(date);
        if (!m.find()) {
            return date;
        }
        // Month and day are padded but not range-checked, so "2020/13/40" becomes "2020-13-40".
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%04d-%02d-%02d", Integer.parseInt(m.group(1)),
                Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** Drops control characters (keeping line breaks) so they are neither shown nor sent. */
    public static String filterText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only '\n' survives among control characters, so "\r\n" becomes "\n" and tabs are
            // dropped.
            if (c == '\n' || !Character.isISOControl(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
