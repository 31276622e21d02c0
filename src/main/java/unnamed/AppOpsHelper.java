/*
 * Static pass-throughs to the platform AppOpsManager, fetched from the given Context on each call.
 * noteOp2 and noteProxyOp2 return the manager's mode result unchanged, and permissionToOp maps a
 * permission name to its op name.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;

public class AppOpsHelper {
    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }
    public static int noteOp2(Context context, String op, int uid, String packageName) {
        return context.getSystemService(AppOpsManager.class).noteOp(op, uid, packageName);
    }
    public static int noteProxyOp2(Context context, String op, String proxiedPackageName) {
        return context.getSystemService(AppOpsManager.class).noteProxyOp(op, proxiedPackageName);
    }
}
