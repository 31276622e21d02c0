/*
 * A static holder with no instances. Until setApplication runs, both getters return null.
 */
package com.renvozo.library.application;

import android.app.Application;

/**
 * Holds the running Application for library code that has no Context of its own. The app's
 * start (MainProfile, LibraryInitializer, WebViewInitializer) hands it in.
 */
public final class BaseApplication {

    /**
     * Volatile, so an application set on one thread is seen by reads on other threads.
     */
    private static volatile Application application;

    private BaseApplication() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Returns the same object as getApplication.
     */
    public static Application getBaseApplication() {
        return application;
    }
}
