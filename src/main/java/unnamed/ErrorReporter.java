/*
 * Sends the given detail as the "detail" parameter of a "data_error" analytics event.
 */
package unnamed;

import android.content.Context;

/**
 * Reports a data error met while handling a server answer (for example an offline request whose
 * local key no longer parses) as an analytics event, so it can be traced without crashing.
 */
public class ErrorReporter {

    public static void report(Context context, String detail) {
        AnalyticsHelper.onEvent("data_error", "detail", detail);
    }
}
