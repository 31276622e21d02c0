/*
 * Captures the default handler at construction, so it must be built before being installed as the
 * default, otherwise it would capture itself; with no earlier handler, nothing runs after the
 * session is closed.
 */
package unnamed;

/**
 * On an uncaught exception closes the analytics session (as when the app is destroyed), then hands
 * the exception to the handler that was installed before.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final AnalyticsEngine engine;
    private final Thread.UncaughtExceptionHandler previous;

    CrashHandler(AnalyticsEngine engine) {
        this.engine = engine;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        engine.onDestroy();
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
