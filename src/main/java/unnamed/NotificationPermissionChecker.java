/*
 * Reports whether the app may post notifications. It calls AppOpsManager.checkOpNoThrow with the
 * OP_POST_NOTIFICATION op code, both reached through reflection, and compares the result with
 * MODE_ALLOWED. Any reflection or runtime failure is treated as permission granted.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationPermissionChecker {

    /**
     * 检查通知开关是否打开
     */
    public static boolean hasNotificationPermission(Context context) {
        AppOpsManager badge = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String pack = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        Class appOpsClass = null;

        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
                    Integer.TYPE, Integer.TYPE, String.class);

            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the argument to get is ignored. The int read here is the op
            // code passed to checkOpNoThrow together with this app's uid and package name.
            int value = (int) opPostNotificationValue.get(Integer.class);
            Integer result = (Integer) checkOpNoThrowMethod.invoke(badge, value, uid, pack);
            return (result == AppOpsManager.MODE_ALLOWED);//通知权限是否打开
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException |
                InvocationTargetException | IllegalAccessException | RuntimeException e) {
            return true;//其他情况不考虑在内
        }
    }
}
