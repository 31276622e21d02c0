/*
 * Fills a caller-supplied map from two channel sources. loadFromAssets hands the bundled XML file
 * to ResourcesParser. loadFromPayload reads one block from the APK signing block, decodes it as
 * UTF-8 JSON, and stores each key through putResource. Keys follow the type/name form that
 * ResourcesParser produces, plus a bare "channel" key. Each failure is logged or printed and
 * swallowed, so the caller keeps whatever was stored before it.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChannelParser {

    @NonNull
    public static void loadFromPayload(File apk, @NonNull Map<String, Object> output) {
        // A missing or unreadable block yields a null payload. parseJsonInto ignores a null
        // payload, so output is left unchanged.
        String payload = readPayload(apk);
        parseJsonInto(output, payload);
    }

    @NonNull
    public static void loadFromAssets(Context context, @NonNull Map<String, Object> output) {
        InputStream in;
        try {
            in = context.getAssets().open("channel/appconfig.xml");
            ResourcesParser.parseResources(in, output);
        } catch (Exception e) {
            Log.e("ChannelParser", "AppConfig.xml parse failed.", e);
        }
    }

    private static String readPayload(File apk) {
        String payload = null;
        try {
            // Looks up the signing-block entry stored under this id. A null result means the APK
            // has no such entry.
            final byte[] bytes = ApkSigningBlockReader.getBlockById(apk, 1905336632);
            if (bytes != null) {
                payload = new String(bytes, Charset.forName("UTF-8"));
            }
        } catch (Exception e) {
            Log.e("Eva", "PayloadReader failed.", e);
        }
        return payload;
    }

    public static void parseJsonInto(@NonNull Map<String, Object> result, @Nullable String payload) {
        if (payload != null) {
            try {
                JSONObject obj = new JSONObject(payload);
                // Each key is stored on its own. putResource catches its own errors, so one bad
                // value skips only that key, while malformed JSON skips the whole payload.
                for (Iterator iter = obj.keys(); iter.hasNext(); ) {
                    putResource(result, iter.next().toString(), obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void putResource(Map<String, Object> result, String k, JSONObject obj) {
        try {
            // "channel" is the only key accepted without a type prefix. Any other key lacking '/'
            // is dropped.
            if ("channel".equals(k)) {
                result.put(k, obj.getString(k));
            } else {
                int prefixIdx = k.indexOf('/');
                if (prefixIdx != -1) {
                    int type = -1;
                    // The text before the first '/' picks the value kind. An unrecognised prefix
                    // leaves type at -1, and the second switch then drops the key. For example,
                    // "integer/max_count" maps to 5, and its value is read with getInt.
                    switch (k.substring(0, prefixIdx)) {
                        case "string":
                            type = 1;
                            break;
                        case "bool":
                            type = 0;
                            break;
                        case "dimen":
                            type = 3;
                            break;
                        case "fraction":
                            type = 2;
                            break;
                        case "integer":
                            type = 5;
                            break;
                        case "string-array":
                            type = 6;
                            break;
                        case "integer-array":
                            type = 8;
                            break;
                        case "color":
                            type = 4;
                            break;
                        case "array":
                            type = 7;
                            break;
                    }
                    switch (type) {
                        case 0:
                            result.put(k, obj.getBoolean(k));
                            break;
                        case 1:
                            result.put(k, obj.getString(k));
                            break;
                        // Dimen, fraction, integer and color values are taken as already-encoded
                        // ints. Unlike the XML path, no dimension or color text is parsed here.
                        case 3:
                        case 2:
                        case 5:
                        case 4:
                            result.put(k, obj.getInt(k));
                            break;
                        case 7:
                        case 6:
                            // Both "array" and "string-array" keys keep their own key and become a
                            // String[]. An empty array is not stored at all. The XML path instead
                            // stores ArrayList values under an "array/" key.
                            JSONArray stringArr = obj.getJSONArray(k);
                            if (stringArr != null && stringArr.length() > 0) {
                                String[] arr = new String[stringArr.length()];
                                for (int i = 0; i < stringArr.length(); i++) {
                                    arr[i] = stringArr.getString(i);
                                }
                                result.put(k, arr);
                            }
                            break;
                        case 8:
                            // Integer arrays become int[]. Empty arrays are again skipped.
                            JSONArray intArr = obj.getJSONArray(k);
                            if (intArr != null && intArr.length() > 0) {
                                int[] ints = new int[intArr.length()];
                                for (int i = 0; i < intArr.length(); i++) {
                                    ints[i] = intArr.getInt(i);
                                }
                                result.put(k, ints);
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
