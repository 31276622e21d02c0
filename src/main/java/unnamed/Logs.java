/*
 * Routes the analytics SDK's diagnostic output to logcat, a toast or a file, each gated by a flag
 * on the AnalyticsSettings passed in. Logger logs only when isUploadEnabled is true, toasts only
 * in debug mode and writes to the file only when isRealtimeEnabled is true. VerboseLogger logs
 * only when isSecureChannel is true. Every message carries the settings' channel in an APP_KEY
 * prefix, and a null settings object suppresses output in every method.
 */
package unnamed;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class Logs {

    /** The names the analytics code logs through: Logger's rules, or VerboseLogger's for Console. */
    public static final Logger logger = new Logger();
    /**
     * Both aliases point at the same Logger instance, and its methods are static, so a call
     * through any of these fields runs Logger's method.
     */
    public static final Logger verbose = logger;
    public static final Logger verboseLogger = logger;

    public Logs() {
    }

    public static class Verbose extends Logger {
    }

    public static class Console extends VerboseLogger {
    }

    public static class Logger {

        public Logger() {
        }

        public static void error(AnalyticsSettings context, String tag, String info) {
            if (context == null || !context.isUploadEnabled()) {
                return;
            }
            // With channel "c1", tag "Net" and info "ok", this logs "[APP_KEY: c1][Net]ok" under
            // the fixed logcat tag.
            Log.e("MTAnalyticsSDK", "[APP_KEY: " + context.getChannel() + "]" + '[' + tag + ']' + info);
        }

        public static void warn(AnalyticsSettings context, String tag, String info) {
            if (context == null || !context.isUploadEnabled()) {
                return;
            }
            Log.w("MTAnalyticsSDK", "[APP_KEY: " + context.getChannel() + "]" + '[' + tag + ']' + info);
        }

        public static void debug(AnalyticsSettings context, String tag, String info) {
            if (context == null || !context.isUploadEnabled()) {
                return;
            }
            Log.d("MTAnalyticsSDK", "[APP_KEY: " + context.getChannel() + "]" + '[' + tag + ']' + info);
        }

        public static void toast(AnalyticsSettings context, String text) {
            if (context == null || !context.isDebugMode()) {
                return;
            }
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // A toast must be shown on the UI thread, so the work is posted to the main looper and
            // may run after this method returns.
            new Handler(Looper.getMainLooper())
                    .post(new ToastRunnable(context, text));
        }

        public static void writeToFile(AnalyticsSettings context, String content) {
            if (context == null || !context.isRealtimeEnabled()) {
                return;
            }
            content = "[APP_KEY: " +
                    context.getChannel() +
                    ']' + content;
            // Each call opens, writes and closes its own FileLogger, appending to one fixed file
            // in the external storage root. If storage is not mounted, the entry is dropped.
            FileLogger fileLogger = new FileLogger(Environment.getExternalStorageDirectory() + "/", "统计SDK本地日志.log");
            fileLogger.write(content);
            fileLogger.close();
        }

    }

    public static class VerboseLogger {

        public VerboseLogger() {
        }

        public static void error(AnalyticsSettings context, String tag, String info) {
            if (context == null || !context.isSecureChannel()) {
                return;
            }
            Log.e("MTAnalyticsSDK", "[APP_KEY: " + context.getChannel() + "]" + '[' + tag + ']' + info);
        }

        public static void debug(AnalyticsSettings context, String tag, String info) {
            if (context == null || !context.isSecureChannel()) {
                return;
            }
            Log.d("MTAnalyticsSDK", "[APP_KEY: " + context.getChannel() + "]" + '[' + tag + ']' + info);
        }
    }
}
