/*
 * Static helpers for checking and requesting runtime permissions and for turning permission
 * strings into display names from the permission_names string array. getDeniedPermissionNames and
 * joinPermissionNames combine to turn a request result into a quoted, comma-separated list of
 * denied names.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.renvozo.shanliao.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     检测权限，但是不会弹框申请
     */
    public static boolean hasPermission(final Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取权限状态，检测出现异常时按已授权返回
     */
    public static int checkPermissionStatus(Context context, @NonNull String permission) {
        // The empty catch swallows the exception, so a caller cannot tell a failed check from a
        // real grant.
        int permissionStatus = PackageManager.PERMISSION_GRANTED;
        try {
            permissionStatus = ContextCompat.checkSelfPermission(context, permission);
        } catch (RuntimeException e) {
        }
        return permissionStatus;
    }

    /**
     * 请求权限
     *
     * @param fragment    fragment实例
     * @param permissions 权限数组
     * @param requestCode 请求码
     */
    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        // Uses the support Fragment, so the result is delivered to that fragment's
        // onRequestPermissionsResult.
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * 请求权限
     *
     * @param activity    activity实例
     * @param permissions 权限数组
     * @param requestCode 请求码
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 通过权限标识获取权限显示文字
     *
     * @param context    上下文
     * @param permission 权限标识
     * @return 权限显示文字
     */
    public static String getPermissionName(Context context, String permission) {
        String permissionName = null;

        Resources resources = context.getResources();
        // permission_names needs at least six entries, since the branches below index 0 to 5.
        String[] permissionFullNames = resources.getStringArray(R.array.permission_names);

        // Read and write variants of a group share one name; for example READ_CONTACTS and
        // WRITE_CONTACTS both map to index 5. Any permission not listed here returns null.
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionName = permissionFullNames[0];
        } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            permissionName = permissionFullNames[1];
        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)
                || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionName = permissionFullNames[2];
        } else if (permission.equals(Manifest.permission.CAMERA)) {
            permissionName = permissionFullNames[3];
        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            permissionName = permissionFullNames[4];
        } else if (permission.equals(Manifest.permission.READ_CONTACTS) ||
                permission.equals(Manifest.permission.WRITE_CONTACTS)) {
            permissionName = permissionFullNames[5];
        }
        return permissionName;
    }

    /**
     * 获取一组权限的显示文字
     *
     * @param context     上下文
     * @param permissions 权限数组
     * @return 权限显示文字
     */
    public static List<String> getPermissionNames(Context context, String[] permissions) {
        List<String> names = new ArrayList<>();
        // One entry per input permission, so the list is as long as permissions and unknown
        // permissions appear as null entries.
        for (String permission : permissions) {
            String permissionName = getPermissionName(context, permission);
            names.add(permissionName);
        }
        return names;
    }

    /**
     * 获取一组未被授权的权限的显示文字
     *
     * @param context      上下文
     * @param permissions  权限数组
     * @param grantResults 授权结果数组
     * @return 权限显示文字列表
     */
    public static List<String> getDeniedPermissionNames(Context context, String[] permissions, int[] grantResults) {
        List<String> names = new ArrayList<>();
        // grantResults must be at least as long as permissions. Each index pairs a permission with
        // its result, and only non-granted ones are named.
        for (int i = 0; i < permissions.length; ++i) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                String permissionName = getPermissionName(context, permission);
                names.add(permissionName);
            }
        }
        return names;
    }

    /**
     * 连接一组权限名称
     *
     * @param names 权限名称数组
     * @return 连接后的文字
     */
    public static String joinPermissionNames(List<String> names) {
        StringBuilder stringBuilder = new StringBuilder();
        int size = names.size();
        // Example: names [A, B] give "A, B" with the quote characters included. A null name is
        // appended as the text null.
        stringBuilder.append("\"");
        for (int i = 0; i < size; ++i) {
            String name = names.get(i);
            stringBuilder.append(name);
            // The separator is skipped only after the last name.
            if (i != size - 1) {
                stringBuilder.append(", ");
            }
        }
        stringBuilder.append("\"");
        return stringBuilder.toString();
    }
}
