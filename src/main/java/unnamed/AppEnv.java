/*
 * Static store for the process-wide context, resources and package name, written at startup and
 * read through static getters.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;

/**
 * 应用程序运行环境
 * 保存运行时状态
 */
public class AppEnv {
    private static Context appContext = null;
    private static ActivityManager activityManager = null;
    /**
     * A built-in default that setAppContext replaces with the real package name.
     */
    private static String packageName = "com.renvozo.shanliao";
    private static String processName = packageName;    // 默认是主进程
    private static Resources resources = null;

    public static void setProcessName(String pName) {
        processName = pName;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static Resources getResources() {
        return resources;
    }

    public static void setResources(Resources resources) {
        AppEnv.resources = resources;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        // The context must be non-null, because its package name is read right away.
        appContext = context;
        packageName = appContext.getPackageName();
    }
}
