/*
 * Process-wide uncaught-exception handler that logs the exception, writes a heap dump when the
 * error is an out-of-memory, then passes the exception on to the handler that was the default
 * before it.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler2 implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler2() {
        // Captured when the static instance is created at class load, not when init runs, so the
        // chained handler is whichever default existed at that moment.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private static final CrashHandler2 instance = new CrashHandler2();

    public static CrashHandler2 getInstance() {
        return instance;
    }

    private Context context;

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by this singleton.
        this.context = context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        DebugHelper.logException(ex);

        if (DebugHelper.isOutOfMemory(ex)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            // The dump file name is the log directory plus a timestamp such as
            // 2001-01-31_14-05-09, with ".hprof" appended below.
            String prefix = Logger3.logDirectory() + formatter.format(new Date());
            DebugHelper.dumpHprof(prefix + ".hprof");
        }

        // Delegating last lets the previous handler finish as it normally would, only after
        // logging and the heap dump are done.
        defaultHandler.uncaughtException(thread, ex);

    }

}
