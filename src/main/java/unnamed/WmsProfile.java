/*
 * Startup for the wms process: the shared setup runs, then the process name becomes the package
 * name plus ":wms" and analytics is initialized.
 */
package unnamed;

import android.content.Context;

public class WmsProfile extends CommonProfile {
    private static WmsProfile instance;
    private static final String TAG = WmsProfile.class.getSimpleName();

    public WmsProfile() {
        instance = this;
    }

    public static String getWmsProcessName(Context context) {
        return context.getPackageName() + ":wms";
    }

    @Override
    public void init() {
        super.init();
        AppEnv.setProcessName(WmsProfile.getWmsProcessName(application));
        // Timing starts after the process name is set, so the logged time covers only
        // initWmsComponents.
        long startTime = System.currentTimeMillis();
        initWmsComponents();
        Logger3.warn(TAG, "onCreate time = " + (System.currentTimeMillis() - startTime));
    }

    private void initWmsComponents() {
        //初始化数据统计跟踪器
        AnalyticsHelper.init(application, false, false, false);
    }
}
