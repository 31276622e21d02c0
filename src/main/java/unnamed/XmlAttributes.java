/*
 * Reads a typed attribute value only when the parser's current element declares that attribute in
 * the Android namespace, and returns the caller's default otherwise. Each getter checks
 * hasAttribute first and only then reads the TypedArray at resId.
 */
package unnamed;

import android.content.res.TypedArray;

import org.xmlpull.v1.XmlPullParser;

public class XmlAttributes {
    public static boolean hasAttribute(XmlPullParser parser, String androidArrtibute) {
        // getAttributeValue returns null when the element lacks the attribute, which makes this
        // false.
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", androidArrtibute) != null;
    }

    public static float getFloatAttribute(TypedArray array, XmlPullParser parser, String androidArrtibute, int resId, float defaultValue) {
        // If the element lacks the attribute, a call with default 1f returns 1f without reading
        // the array.
        return hasAttribute(parser, androidArrtibute) ? array.getFloat(resId, defaultValue) : defaultValue;
    }

    public static boolean getBooleanAttribute(TypedArray array, XmlPullParser parser, String androidArrtibute, int resId, boolean defaultValue) {
        // Same check as the float getter, reading the value with TypedArray.getBoolean.
        return hasAttribute(parser, androidArrtibute) ? array.getBoolean(resId, defaultValue) : defaultValue;
    }

    public static int getIntAttribute(TypedArray array, XmlPullParser parser, String androidArrtibute, int resId, int defaultValue) {
        // The array's own default only applies when the attribute is declared but the array has no
        // value at resId.
        return hasAttribute(parser, androidArrtibute) ? array.getInt(resId, defaultValue) : defaultValue;
    }

    public static int getColorAttribute(TypedArray array, XmlPullParser parser, String androidArrtibute, int resId, int defaultValue) {
        // Colors follow the same rule, so an undeclared attribute always yields defaultValue.
        return hasAttribute(parser, androidArrtibute) ? array.getColor(resId, defaultValue) : defaultValue;
    }
}
