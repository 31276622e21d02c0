/*
 * Stores the doodle brush settings (colour index, texture index and path, texture position and an
 * index tag) in one SharedPreferences file through static getters and setters. The file and a
 * single shared editor are opened once in the static initializer, on first use of the class. Each
 * setter puts one value and commits it synchronously, and each update method writes the same key
 * as its set counterpart.
 */
package unnamed;

import android.content.SharedPreferences;

public class DoodlePreferences {

    /**
     * Stored values are found only under this exact file name.
     */
    private static String prefsName = "highchat.effect.doodle.preference";
    private static final SharedPreferences prefs;
    private static final SharedPreferences.Editor prefsEditor;

    static {
        // Mode 0 is Context.MODE_PRIVATE. The application is fetched here, when the class is first
        // touched.
        prefs = AppForegroundTracker.getApplication().getSharedPreferences(prefsName, 0);
        prefsEditor = prefs.edit();
    }

    public static void setPaintColorIndex(int index) {
        prefsEditor.putInt("doodle_paint_color_index", index);
        prefsEditor.commit();
    }

    public static int getPaintColorIndex() {
        return prefs.getInt("doodle_paint_color_index", 0);
    }

    public static void setPaintTextureIndex(int index) {
        // Keys are spelled "textrue" and must stay so for stored values to be read back.
        prefsEditor.putInt("doodle_paint_textrue_index", index);
        prefsEditor.commit();
    }

    public static int getPaintTextureIndex() {
        // Returns -1 when no texture index has been saved, unlike the other int getters, which
        // default to 0.
        return prefs.getInt("doodle_paint_textrue_index", -1);
    }

    public static void setPaintTexture(String texturePath) {
        prefsEditor.putString("doodle_paint_textrue", texturePath);
        prefsEditor.commit();
    }

    public static String getPaintTexture() {
        return prefs.getString("doodle_paint_textrue", "");
    }

    public static int getTexturePosition() {
        return prefs.getInt("doodle_texture_position", 0);
    }

    public static void saveTexturePosition(int position) {
        prefsEditor.putInt("doodle_texture_position", position);
        prefsEditor.commit();
    }

    public static int getTextureIndexTag() {
        return prefs.getInt("doodle_texture_index_tag", 0);
    }

    public static void saveTextureIndexTag(int tag) {
        prefsEditor.putInt("doodle_texture_index_tag", tag);
        prefsEditor.commit();
    }

    public static void updateTextureIndexTag(int tag) {
        prefsEditor.putInt("doodle_texture_index_tag", tag);
        prefsEditor.commit();
    }

    public static void updatePaintColorIndex(int index) {
        prefsEditor.putInt("doodle_paint_color_index", index);
        prefsEditor.commit();
    }

    public static void updatePaintTextureIndex(int index) {
        prefsEditor.putInt("doodle_paint_textrue_index", index);
        prefsEditor.commit();
    }

    public static void updatePaintTexture(String texturePath) {
        prefsEditor.putString("doodle_paint_textrue", texturePath);
        prefsEditor.commit();
    }

    public static void updateTexturePosition(int position) {
        prefsEditor.putInt("doodle_texture_position", position);
        prefsEditor.commit();
    }
}
