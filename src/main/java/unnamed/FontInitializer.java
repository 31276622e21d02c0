/*
 * Caches Typeface objects loaded from assets by path, using a context stored by init. Before init,
 * get returns only fonts already cached, and null for the rest.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the application context so fonts under assets/ can be loaded once and shared.
 */
public class FontInitializer {

    private static Context context;
    /**
     * Only touched inside the synchronized get. Each path is loaded once and the font stays cached
     * for the life of the process.
     */
    private static final Map<String, Typeface> fonts = new HashMap<>();

    public static void init(Context appContext) {
        context = appContext;
    }

    /** The font at assets/path, loaded on first use; null before init. */
    public static synchronized Typeface get(String path) {
        Typeface font = fonts.get(path);
        if (font == null && context != null) {
            font = Typeface.createFromAsset(context.getAssets(), path);
            fonts.put(path, font);
        }
        return font;
    }
}
