/*
 * A static holder: init must run with a context before getResources, which otherwise returns null.
 * A later init replaces the kept Resources.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * Keeps the application's Resources for code that has no context of its own.
 */
public class ResourceInitializer {

    private static Resources resources;

    public static void init(Context appContext) {
        resources = appContext.getResources();
    }

    public static Resources getResources() {
        return resources;
    }
}
