/*
 * Holds fixed paths on external storage: the test config file that AnalyticsSettings.create
 * probes, the .analytics directory, and a null default uid.
 */
package unnamed;

import android.os.Environment;

public class AnalyticsPaths {
    public static final String TEST_CONFIG_PATH;
    public static final String CACHE_DIR_PATH;
    public static final String DEFAULT_UID = null;

    static {
        TEST_CONFIG_PATH = Environment.getExternalStorageDirectory() + "/AnalyticsSdkTestConfig.xml";
        CACHE_DIR_PATH = Environment.getExternalStorageDirectory() + "/.analytics";
    }

}
