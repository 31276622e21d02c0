/*
 * Static helpers that report facts about the running app and device: a locale tag, a hash of the
 * signing certificate, whether this is the main process, the whole-hour GMT offset, a root check,
 * a permission check and the version name. hasPermission is the shared piece: isDeviceRooted uses
 * it here, and the telephony helpers call it too. No method keeps state. On their handled failure
 * paths the methods return null, false, an empty string or a caller-supplied default instead of
 * throwing.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtils {

    /**
     * 获取本地语言
     *
     * @return zh_CN
     */
    public static String getLocaleString() {
        // The tag is built from the default locale, so English in the US gives "en_US". A locale
        // with a language but no country gives "en_UNKNOWN".
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        // With no language there is no tag to build, so the caller gets null.
        if (TextUtils.isEmpty(language)) {
            return null;
        } else {
            if (TextUtils.isEmpty(country)) {
                country = "UNKNOWN";
            }
            return language + "_" + country;
        }
    }

    /**
     * 获取签名
     */
    public static String getAppSignature(Context context, String aDefault) {
        @SuppressLint("PackageManagerGetSignatures")
        Signature[] sigs;

        try {
            // Only the first signature's bytes go to SignatureHasher.hash, so extra signing
            // certificates do not change the result. If the package lookup fails, aDefault is
            // returned.
            PackageInfo mainInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            sigs = mainInfo.signatures;
            return SignatureHasher.hash(sigs[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return aDefault;

    }

    /**
     * 检查当前是否为主进程
     *
     * @param context 上下文
     * @return 是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        // A null context, or a null process list from the system, yields false. The main process
        // is the one whose name equals the package name, so a secondary process named like
        // package:remote does not match.
        if (context != null) {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos == null) {
                return false;
            } else {
                String mainProcessName = context.getApplicationContext().getPackageName();
                // Matching on this pid picks out the current process's entry from the list of all
                // running app processes.
                int myPid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    if (info.pid == myPid && info.processName.equals(mainProcessName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取系统时区（GMT+8）
     *
     * @return 当前时区
     */
    public static String getGmtOffset() {
        String gmtOffset = null;
        TimeZone tz = TimeZone.getDefault();
        if (tz != null) {
            // getRawOffset is the standard-time offset in milliseconds, so daylight saving is not
            // included. It is converted to minutes here.
            int total = tz.getRawOffset() / (1000 * 60);
            char sign = '+';
            if (total < 0) {
                sign = '-';
                total = -total;
            }
            // Integer division drops leftover minutes. +5:30 is 330 minutes, and 330 / 60 = 5,
            // giving "GMT+5". -3:30 flips the sign to '-' with 210 minutes and gives "GMT-3".
            int hour = total / 60;
            gmtOffset = "GMT" + sign + hour;
        }
        return gmtOffset;
    }

    /**
     * 判断当前手机是否root
     */
    public static boolean isDeviceRooted(Context context) {
        boolean isRooted = false;
        // Without WRITE_EXTERNAL_STORAGE the file checks are skipped and false is returned. With
        // that permission, either su path existing is enough for true.
        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            isRooted = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
        }
        return isRooted;
    }

    /**
     * 检查指定权限是否被赋予.
     * 6.0之前的版本，权限即赋予；6.0之后版本，需要将权限在AndroidManifest中声明，且用户手工通过系统设置赋予.
     *
     * @param permission 权限名称
     * @return 权限是否赋予. true：权限已赋予，false：权限未赋予.
     */
    public static boolean hasPermission(Context context, final String permission) {
        boolean hasPermission = false;
        // A null context or an empty permission name returns false before any lookup.
        if (context == null || TextUtils.isEmpty(permission)) {
            return hasPermission;
        }
        // From API 23 the runtime grant is checked. On earlier releases the package manager
        // answers for this package, where declared permissions are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        } else {
            int result = context.getPackageManager().checkPermission(permission, context.getPackageName());
            hasPermission = (result == PackageManager.PERMISSION_GRANTED);
        }
        return hasPermission;
    }

    public static String getVersionName(Context context) {
        // Starts as an empty string, which is returned when this package cannot be found.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
