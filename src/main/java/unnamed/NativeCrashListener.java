/*
 * Native crash callback that writes the error to the debug log, then reports it through
 * StatsReporter using the context supplied at creation.
 */
package unnamed;

import android.content.Context;

import com.renvozo.nativecrashreport.NativeCrashHandler;
import com.renvozo.nativecrashreport.NativeError;

final class NativeCrashListener implements NativeCrashHandler.OnNativeCrashListener {

    final Context context;

    NativeCrashListener(Context context) {
        this.context = context;
    }

    @Override
    public void onNativeCrash(NativeError error) {
        DebugHelper.logException(error);
        // Logging comes first, so the crash is recorded locally even if reporting fails.
        StatsReporter.reportNativeCrash(context, error);

    }
}
