package unnamed;

import android.app.Application;

/**
 * Hands the Application to the shared library code; safe to call from every screen.
 */
public class AppInitializer {

    public static void init(Application application) {
        LibraryInitializer.init(application);
    }
}
