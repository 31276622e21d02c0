/*
 * Picks the directory the loader stores cached images in. It prefers external storage when that is
 * mounted and the write permission is granted, then the internal cache, then a path built from the
 * package name. getIndividualCacheDirectory adds a named subfolder with its own fallback, and
 * getSourceDiskcacheKey gives the key DiskCacheUtils uses for source files.
 */
package com.nostra13.universalimageloader.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/** Cache directories of the image loader and the disk cache key of a source image. */
public final class StorageUtils {
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String INDIVIDUAL_DIR_NAME = "uil-images";

    private StorageUtils() {
    }

    /**
     * Key under which the downloaded source file of an image is kept in the disk cache: its URL, as
     * the app's callers look it up (getDiskCache().get(url)); the resized copies carry a suffix.
     */
    public static String getSourceDiskcacheKey(String uri, boolean isSource) {
        // isSource does not change the result: the key is the URI unchanged, so the source entry
        // and a plain URI entry share one key.
        return uri;
    }

    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    /** The app's external cache directory when it can be used, else its internal one. */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = null;
        String externalStorageState;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError e) {
            // A state of "" never equals MEDIA_MOUNTED, so external storage is skipped.
            externalStorageState = "";
        }
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState) && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        // Reached only when getCacheDir also returned null; the File is built without checking
        // that the folder exists.
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            L.w("Can't define system cache directory! '%s' will be used.", cacheDirPath);
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    public static File getIndividualCacheDirectory(Context context) {
        return getIndividualCacheDirectory(context, INDIVIDUAL_DIR_NAME);
    }

    public static File getIndividualCacheDirectory(Context context, String cacheDir) {
        File appCacheDir = getCacheDirectory(context);
        File individualCacheDir = new File(appCacheDir, cacheDir);
        // mkdir creates just this one folder, so its parent must exist. If it can't be made, the
        // app cache directory itself is used, e.g. .../cache instead of .../cache/uil-images.
        if (!individualCacheDir.exists() && !individualCacheDir.mkdir()) {
            individualCacheDir = appCacheDir;
        }
        return individualCacheDir;
    }

    private static File getExternalCacheDir(Context context) {
        File appCacheDir = context.getExternalCacheDir();
        // The folder and .nomedia are made only when the folder is missing. .nomedia keeps the
        // media scanner from listing cached images, and failing to write it still returns the
        // folder.
        if (appCacheDir != null && !appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                L.w("Unable to create external cache directory");
                return null;
            }
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                L.i("Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    private static boolean hasExternalStoragePermission(Context context) {
        // Checks the calling process or this app; the external path is taken only when the write
        // permission is held.
        return context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }
}
