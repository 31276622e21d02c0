/*
 * parse opens the stream and walks the document's top-level elements past the plist wrapper. It
 * hands each one to readValue, which recurses through nested dict and array elements and returns a
 * fully built MteDict or a scalar. The stream is closed in finally on every path, including the
 * early return of a root array.
 */
package com.renvozo.core.parse;

import android.content.res.AssetManager;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an XML property list. A root array is the result itself, so its entries are read by
 * index; a root dict is the result's entry 0. A path is read from the assets when an AssetManager is given and the path
 * is not absolute, else from the file system. A file that can't be read or parsed gives null.
 */
public class MtePlistParser {

    public MteDict parse(String path, AssetManager assetManager) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = assetManager != null && !path.startsWith("/") ? assetManager.open(path) : new FileInputStream(path);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            MteDict root = new MteDict();
            int event = parser.next();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && !"plist".equals(parser.getName())) {
                    boolean isArray = "array".equals(parser.getName());
                    Object value = readValue(parser);
                    if (isArray) {
                        // Returning here ends the walk at the first array; finally still closes
                        // the stream.
                        return (MteDict) value;
                    }
                    // Each top-level value that is not an array is appended with a null key, so a
                    // second top-level dict would become entry 1.
                    root.add(null, value);
                }
                event = parser.next();
            }
            return root;
        } catch (IOException | XmlPullParserException | RuntimeException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Reads the value whose start tag the parser is on, up to and including its end tag. */
    private Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        String tag = parser.getName();
        if ("dict".equals(tag) || "array".equals(tag)) {
            boolean isDict = "dict".equals(tag);
            MteDict container = new MteDict();
            String key = null;
            int event;
            // Nested values and keys consume their own end tags, so the first END_TAG seen at this
            // level closes this container.
            while ((event = parser.next()) != XmlPullParser.END_TAG) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (isDict && "key".equals(parser.getName())) {
                    // The key is held until the next value element and then cleared, so a value
                    // with no key before it is stored under null.
                    key = parser.nextText();
                } else {
                    container.add(isDict ? key : null, readValue(parser));
                    key = null;
                }
            }
            return container;
        }
        if ("true".equals(tag) || "false".equals(tag)) {
            // true and false carry no text, so one next() moves the parser onto the element's end
            // tag, which is where readValue must leave it.
            parser.next();
            return "true".equals(tag);
        }
        // nextText leaves the parser on the end tag; because of the trim, string values also lose
        // their leading and trailing spaces.
        String text = parser.nextText().trim();
        if ("integer".equals(tag)) {
            // " 12 " becomes 12; other tags, such as string, come back as trimmed text.
            return Integer.valueOf(text);
        }
        if ("real".equals(tag)) {
            return Float.valueOf(text);
        }
        return text;
    }
}
