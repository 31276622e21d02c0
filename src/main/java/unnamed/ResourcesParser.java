/*
 * Reads an Android-style resources XML stream into a flat map keyed "type/name". parseResources
 * skips to the root tag and continues only when it is <resources>. parseChildren then walks
 * everything below the root and passes each start tag to parseItem. parseItem reads the element's
 * text or child items, converts the value according to the tag name, and stores it. parseItem logs
 * and swallows its own exceptions, so an entry that throws one drops only that entry.
 */
package unnamed;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

final class ResourcesParser {

    public static void parseResources(InputStream in, Map<String, Object> result) throws IOException,
            XmlPullParserException, IllegalArgumentException {
        XmlPullParser parser;

        parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(in, "utf-8");

        int type;
        // Skips the prolog and any text up to the first start tag. An empty document ends the loop
        // at END_DOCUMENT, and nothing is parsed.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
        }

        if (type != XmlPullParser.START_TAG) {
            return;
        }

        if (!"resources".equals(parser.getName())) {
            return;
        }

        parseChildren(parser, result);
    }

    private static void parseChildren(XmlPullParser parser, Map<String, Object> result) throws IOException,
            XmlPullParserException, IllegalArgumentException {
        int event;
        // The loop stops at the end tag whose depth is back to the root's depth, which is
        // </resources>, or at the end of the document.
        int outerDepth = parser.getDepth();
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT &&
                (event != XmlPullParser.END_TAG || parser.getDepth() > outerDepth)) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            parseItem(parser, result);
        }
    }

    private static void parseItem(XmlPullParser parser, Map<String, Object> result) {
        try {
            String type = parser.getName();
            String name = parser.getAttributeValue(null, "name");
            String resName = makeKey(type, name);

            // An item named channel_id, whatever its tag, is also stored trimmed under the bare
            // "channel" key. For <string name="channel_id"> abc </string>, both "channel" and
            // "string/channel_id" get "abc".
            if ("channel_id".equals(name)) {
                String text = parser.nextText();
                if (!TextUtils.isEmpty(text)) {
                    text = text.trim();
                    result.put("channel", text);
                    result.put(resName, text);
                    return;
                }
            }
            // Tags not listed here, such as item or plurals, store nothing. parseChildren keeps
            // walking into their children.
            switch (type) {
                case "bool":
                    result.put(resName, Boolean.parseBoolean(parser.nextText()));
                    break;
                case "integer":
                    result.put(resName, Integer.valueOf(parser.nextText()));
                    break;
                case "dimen":
                case "fraction":
                    String dimenText = parser.nextText();
                    if (dimenText != null) {
                        // The flag is true, so dimension text without a unit ends in an Error from
                        // DimensionParser. A recognised value stores only the encoded int, not the
                        // type name.
                        TypedResult typedResult = DimensionParser.parseDimension(type, dimenText, true);
                        if (typedResult != null) {
                            result.put(resName, typedResult.data);
                        }
                    }
                    break;
                case "color":
                    String colorText = parser.nextText();
                    if (colorText != null) {
                        // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and named
                        // colors. Anything else throws, and the entry is skipped.
                        result.put(resName, Color.parseColor(colorText));
                    }
                    break;
                case "string":
                    result.put(resName, parser.nextText());
                    break;
                case "array":
                case "string-array":
                    ArrayList<String> strings = parseStringArray(parser);
                    // Both array tags are stored under "array/name" as an ArrayList, so a
                    // string-array and an array with the same name overwrite each other.
                    resName = makeKey("array", name);
                    result.put(resName, strings);
                    break;
                case "integer-array":
                    ArrayList<Integer> integers = parseIntegerArray(parser);
                    result.put(resName, integers);
                    break;
            }
        } catch (Exception ignore) {
            Log.e("Eva", "ResourcesParser failed.", ignore);
        }
    }

    private static ArrayList<String> parseStringArray(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        int event;
        // Collects the text of item tags below this element until its end tag. Other child tags
        // are skipped.
        int outerDepth = parser.getDepth();
        ArrayList<String> values = new ArrayList<>();
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT &&
                (event != XmlPullParser.END_TAG || parser.getDepth() > outerDepth)) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tagName = parser.getName();
            if ("item".equals(tagName)) {
                values.add(parser.nextText());
            }
        }

        return values;
    }

    private static ArrayList<Integer> parseIntegerArray(XmlPullParser parser)
            throws XmlPullParserException, IOException, NumberFormatException {
        int event;
        int outerDepth = parser.getDepth();
        ArrayList<Integer> values = new ArrayList<>();
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT &&
                (event != XmlPullParser.END_TAG || parser.getDepth() > outerDepth)) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String n = parser.getName();
            if ("item".equals(n)) {
                // A non-numeric item is skipped on its own, so items 1, x and 3 give [1, 3].
                try {
                    Integer value = Integer.valueOf(parser.nextText());
                    values.add(value);
                } catch (NumberFormatException ignore) {
                }
            }
        }

        return values;
    }

    /**
     * Builds keys such as "string/app_name". The JSON payload keys use the same form.
     */
    static String makeKey(@NonNull String type, @NonNull String name) {
        return type + "/" + name;
    }
}
