/*
 * Keeps one platform instance per class in a static map, built by reflection through a constructor
 * taking an Activity, and rebinds it when a different activity asks for it. Settings are parsed
 * lazily on the first lookup and kept for the rest of the process. Activity results reaching the
 * host are fanned out to every cached platform whose request codes match. Every method is
 * synchronized on the class, so calls from different threads are serialized on the map and the
 * cached list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;
import com.renvozo.libmtsns.framwork.util.SnsXmlParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates each platform once and hands it the current activity; reads the platforms' settings
 * from assets/ShareSDK.xml once.
 */
public class PlatformManager {
    /**
     * Keyed by the class passed to getPlatform. Entries are never removed here, so each platform
     * lives as long as the process and keeps the activity last handed to it.
     */
    private static final Map<Class<?>, BasePlatform> platforms = new HashMap<Class<?>, BasePlatform>();
    /**
     * Null until the first findPlatformConfig call, then loaded once and never reloaded.
     */
    private static List<PlatformConfig> configs;

    public static synchronized BasePlatform getPlatform(Activity activity, Class<?> platformClass) {
        BasePlatform platform = platforms.get(platformClass);
        if (platform == null) {
            try {
                // The class must be a BasePlatform with a public constructor taking exactly an
                // Activity. Any failure is rewrapped as IllegalArgumentException and nothing is
                // cached: a missing constructor, an exception inside it, or a failed cast.
                platform = (BasePlatform) platformClass.getConstructor(Activity.class).newInstance(activity);
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot create platform " + platformClass.getName(), e);
            }
            platforms.put(platformClass, platform);
        } else if (platform.getActivity() != activity) {
            platform.setActivity(activity);
        }
        return platform;
    }

    /**
     * The settings whose class is named for the platform (PlatformX -> PlatformXConfig), else the
     * first in the platform's package, else null.
     */
    public static synchronized PlatformConfig findPlatformConfig(Context context, Class<?> platformClass) {
        if (configs == null) {
            // The application context is preferred so the long-lived cached list is not loaded
            // through an activity; the given context is the fallback when none is reported.
            configs = SnsXmlParser.loadPlatformConfigs(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        // Example: for class a.b.PlatformX the target name is a.b.PlatformXConfig. An exact match
        // returns at once; otherwise the first config from package a.b, in file order, is kept as
        // the fallback.
        String name = platformClass.getName() + "Config";
        PlatformConfig samePackage = null;
        for (PlatformConfig config : configs) {
            if (config.getClass().getName().equals(name)) {
                return config;
            }
            if (samePackage == null && config.getClass().getPackage().equals(platformClass.getPackage())) {
                samePackage = config;
            }
        }
        return samePackage;
    }

    /** Hands an activity result to every platform that takes its request code. */
    public static synchronized void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (BasePlatform platform : platforms.values()) {
            int[] codes = platform.getRequestCodes();
            // A platform reporting null request codes takes every result, while an empty array
            // takes none.
            boolean takes = codes == null;
            // Stops at the first match. Example: with codes {100, 200} and requestCode 200, takes
            // becomes true on the second pass and the loop ends.
            for (int i = 0; codes != null && i < codes.length && !takes; i++) {
                takes = codes[i] == requestCode;
            }
            if (takes) {
                platform.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
