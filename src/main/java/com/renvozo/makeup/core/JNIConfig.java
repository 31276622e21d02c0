/*
 * Loads seven native libraries when the class is first used, and routes native setup through a
 * lazily created singleton. Callers run ndkInit first with a context and a temporary directory. It
 * creates the directory, looks up the installed package path, and passes the assets, package path
 * and temp path to nativeInit. setMaterialDir also creates its folder before handing the path to
 * native code. The version and legality queries pass straight through to native methods.
 */
package com.renvozo.makeup.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.renvozo.core.types.NDebug;

import java.io.File;

public class JNIConfig {

    /**
     * These hold the expected major version and the minimum revision. checkNativeVersion compares
     * them with the first two '|'-separated fields that native code reports.
     */
    public static final String NATIVE_VERSION = "1.0";
    public static final String NATIVE_MIN_REVISION_VERSION = "0";
    private static final String TAG = "JNIConfig";

    static {
        // The loads run in this order in the static initializer. The first call to instance() or
        // to any static method therefore triggers all seven. A missing library makes class
        // initialization fail with an UnsatisfiedLinkError.
        System.loadLibrary("mttypes");
        System.loadLibrary("android-skia");
        System.loadLibrary("ffmpeg");
        System.loadLibrary("MeituFDFA");
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("mlabmakeup");
        System.loadLibrary("mtmakeup");
    }

    private static JNIConfig configInstance = null;

    private JNIConfig() {
    }

    /**
     * Creates the instance lazily, without synchronization. The object holds no fields, so it only
     * serves as the entry point for the instance methods.
     */
    public static JNIConfig instance() {
        if (configInstance == null) {
            configInstance = new JNIConfig();
        }
        return configInstance;
    }

    /**
     * @param context
     *            Context对象
     * @param tempFilesDirctory
     *            临时文件夹
     * @return 是否成功
     */
    public boolean ndkInit(Context context, String tempFilesDirctory) {

        AssetManager assets = null;
        if (context == null) {
            NDebug.e(TAG, "ndkInit error: context is null");
        } else {
            assets = context.getAssets();
        }

        // When the native security check returns false, the debug check runs with the same
        // context. Anything it throws is printed and swallowed, so initialization goes on.
        if (!nativeCheckSecurity()) {
            try {
                nativeCheckDebug(context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // A null temp path aborts with a RuntimeException. A missing directory is created together
        // with its parent folders.
        if (tempFilesDirctory == null) {
            throw new RuntimeException("ndkInit error: tempPath is null");
        } else {
            File f = new File(tempFilesDirctory);
            if (!f.exists()) {
                f.mkdirs();
            }
        }

        // natPath becomes ApplicationInfo.sourceDir, the installed package file. If the package
        // name is not found, the method throws instead of returning false.
        String natPath = null;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
            if (ai != null) {
                natPath = ai.sourceDir;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to locate assets, aborting...");
        }

        // Exceptions from nativeInit are printed and turned into a false result.
        boolean initSucc = false;
        try {
            initSucc = nativeInit(context, assets, natPath, tempFilesDirctory);
        } catch (Exception e) {
            e.printStackTrace();

        }

        return initSucc;
    }

    /**
     * 设置素材文件夹
     * 
     * @param dir
     *            素材文件夹
     * @return
     */
    public boolean setMaterialDir(String dir) {
        // Follows the same rule as the temp path: null throws, and a missing folder is created.
        // The native answer is then returned unchanged.
        if (dir == null) {
            throw new RuntimeException("ndkInit error: dir is null");
        } else {
            File f = new File(dir);
            if (!f.exists()) {
                f.mkdirs();
            }
        }

        if (nativeSetMaterialDir(dir)) {
            return true;
        } else {

            return false;
        }
    }

    /**
     * 检查Native版本并记录
     */
    @SuppressWarnings("unused")
    private static void checkNativeVersion() {
        // Expects native text such as "1.0|3|x". "1.0|3|x" passes and logs. "1.1|3|x" throws the
        // version error. Fewer than three fields fails with an index exception, and a non-numeric
        // revision fails with a NumberFormatException.
        boolean compatible = true;
        String vString = nativeGetNativeVersion();
        String aArray[] = vString.split("\\|");

        compatible = aArray[0].equals(NATIVE_VERSION)
                && Integer.parseInt(aArray[1]) >= Integer
                        .parseInt(NATIVE_MIN_REVISION_VERSION);

        if (!compatible) {
            throw new RuntimeException("Native Version ERROR:require min version:"
                    + NATIVE_VERSION + "." + NATIVE_MIN_REVISION_VERSION
                    + " ,current is " + aArray[0] + "." + aArray[1] + "["
                    + aArray[2] + "]");
        } else {
            NDebug.i(NDebug.TAG, "Native Version: " + aArray[0] + "." + aArray[1] + "["
                    + aArray[2] + "]");
        }
    }

    public String getNativeVersion() {
        return nativeGetNativeVersion();
    }

    public static boolean isApplicationLegal() {
        return nativeCheckSecurity();
    }

    private static native boolean nativeCheckDebug(Context context);

    private static native boolean nativeCheckSecurity();

    private static native boolean nativeInit(Context context, AssetManager assetMgr,
            String inPackagePath, String inTempPath);

    private static native boolean nativeSetMaterialDir(String dir);

    /**
     * 查询Native库的版本号
     * 
     * @return 以"|"分隔的版本信息
     */
    private static native String nativeGetNativeVersion();

}
