/*
 * The activity must implement ActivityCompat.OnRequestPermissionsResultCallback, or the cast in
 * run throws ClassCastException. No permission prompt is shown; only the current grant state is
 * reported.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * 检查每个权限的授权状态，并把结果回调给 Activity
 */
public final class PermissionRequestTask implements Runnable {

    final String[] permissions;
    final Activity activity;
    final int requestCode;

    public PermissionRequestTask(String[] permissions,
                                 Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // grantResults[i] holds PERMISSION_GRANTED or PERMISSION_DENIED for permissions[i], in the
        // same order as the request.
        int[] grantResults = new int[permissions.length];
        PackageManager packageManager = activity.getPackageManager();
        String packageName = activity.getPackageName();
        int permissionCount = permissions.length;
        for (int i = 0; i < permissionCount; i++) {
            grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
        }
        ((ActivityCompat.OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(
                requestCode, permissions, grantResults);
    }
}
