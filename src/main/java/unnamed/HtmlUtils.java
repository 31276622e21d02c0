/*
 * Static wrapper that escapes HTML special characters through Android's Html.escapeHtml.
 */
package unnamed;

import android.text.Html;

public class HtmlUtils {

    public static String escapeHtml(CharSequence string) {
        return Html.escapeHtml(string);
    }
}
