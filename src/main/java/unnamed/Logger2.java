/*
 * Logging entry points under many aliases, including debug, info, warn, error and file-flag
 * variants, all with empty bodies. Every call does nothing and produces no output, including the
 * message FilterGroup logs in onInit.
 */
package unnamed;

public class Logger2 {
    public static void logDebug(String tag, String msg) {
    }

    public static void logWarn(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void trace(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void error(String tag, String msg) {
    }

    public static void errorAndSave(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void info(String tag, String msg) {
    }

    public static void log(String tag, String msg) {
    }

    public static void warn(String tag, String msg) {
    }

    /**
     * The toFile flag has no effect, since the body is empty like the rest.
     */
    public static void infoWithFile(String tag, String msg, boolean toFile) {
    }

    public static void warnWithFile(String tag, String msg, boolean toFile) {
    }
}
