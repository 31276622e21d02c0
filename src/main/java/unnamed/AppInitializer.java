/*
 * Keeps the given Application in a static field, then passes it on to LibraryInitializer.
 */
package unnamed;

import android.app.Application;

/**
 * Hands the Application to the shared library code and keeps it for helpers without a context;
 * safe to call from every screen.
 */
public class AppInitializer {

    /**
     * Null until init runs; a later init replaces it.
     */
    private static Application application;

    public static void init(Application app) {
        application = app;
        LibraryInitializer.init(app);
    }

    public static Application getApplication() {
        return application;
    }
}
