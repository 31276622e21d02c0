/*
 * Forwards the Application to BaseApplication.setApplication; nothing else is kept or checked
 * here.
 */
package unnamed;

import android.app.Application;

import com.renvozo.library.application.BaseApplication;

/**
 * Hands the Application to the shared library code, which reads it through BaseApplication.
 */
public class LibraryInitializer {

    public static void init(Application application) {
        BaseApplication.setApplication(application);
    }
}
