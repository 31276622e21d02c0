package unnamed;

/**
 * Every method is empty, so all log calls through this class have no effect.
 */
public class Logger2 {
    public static void logDebug(String tag, String msg) {
    }

    public static void logWarn(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }
}
