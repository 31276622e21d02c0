/*
 * Builds the channel information once per process and caches it in a static field. The first call
 * merges two sources into one map: first the bundled asset file, then the payload stored in the
 * APK signing block. Because the payload is applied second, its keys override asset values with
 * the same name. Failures are logged and keep whatever was already loaded, so a ChannelInfo is
 * still returned, though its channel may be null.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class ChannelManager {
    private static final Object lock = new Object();
    private static ChannelInfo instance;

    @Nullable
    public static String getChannel(@NonNull Context context) {
        return getChannelInfo(context).getChannel();
    }

    @NonNull
    public static ChannelInfo getChannelInfo(@NonNull Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    Map<String, Object> info = new HashMap<>();
                    try {
                        ChannelParser.loadFromAssets(context, info);

                        // getPackageResourcePath names the installed APK file. That file is parsed
                        // only when it exists and is readable.
                        File apk = new File(context.getPackageResourcePath());
                        if (apk.exists() && apk.canRead()) {
                            ChannelParser.loadFromPayload(apk, info);
                        }
                    } catch (Exception e) {
                        Log.e("Eva", "getChannelInfo failed.", e);
                    }
                    instance = new ChannelInfo(info);
                }
            }
        }
        return instance;
    }
}
