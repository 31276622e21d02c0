/*
 * Unpacks zipped H5 web modules from app assets or from downloaded archives into per-module
 * folders under a web root, and decides on each request whether a folder must be rebuilt.
 * unpackModule first makes sure the shared common module is current. It then prefers a pending
 * downloaded zip over the bundled asset, and compares the folder's last-modified time, folder
 * size, app version code and asset zip size with values saved in preferences after the last
 * successful unpack. Progress goes out through ModuleCallback status codes, while a static state
 * field and class-level locking keep unpacks serial. Helpers also start downloads, cache single
 * module files by digest name, read device memory and test JSON text.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.core.CommonWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebH5ModuleManager {

    /**
     * Unpack state shared by all callers. 1001 lets unpackModule run a full check, it is set to
     * 1002 while checking and 1003 while extracting, and every normal exit of the check puts it
     * back to 1001. Because unpackModule is synchronized and the lock is reentrant, only a call
     * made on the same thread during an unpack, such as from a callback, can see 1002 or 1003.
     */
    private static int unpackState = 1001;

    /**
     * Asset path of the common module zip. It is also the preference key suffix for that zip's
     * saved version and size, upper-cased by the save and get helpers.
     */
    private static final String COMMON_ZIP_PATH = "webH5" + File.separator + "common.zip";

    /**
     * Returns the folder a module unpacks into, directly under the web root, or null when the root
     * cannot be created; the module folder itself is not created here.
     */
    public static File getModuleDir(String modular) {
        File webH5Dir = getWebH5Dir();
        if (webH5Dir == null) {
            return null;
        }
        return new File(webH5Dir, modular);
    }

    /**
     * Total memory divided by the unit reported by DeviceInfo, truncated to an int.
     */
    public static int getDeviceMemoryMb() {
        return (int) (DeviceInfo.getTotalMemory() / DeviceInfo.getMemoryUnit());
    }

    /**
     * Downloaded zips for a module sit in Download/<module> under the web root, kept apart from
     * the unpacked module folder.
     */
    private static File getDownloadDir(String modular) {
        File webH5Dir = getWebH5Dir();
        if (webH5Dir == null) {
            return null;
        }
        File downloadDir = new File(webH5Dir, "Download" + File.separator + modular);
        return downloadDir;
    }

    private static File getCacheDir() {
        File webH5Dir = getWebH5Dir();
        if (webH5Dir == null) {
            return null;
        }
        File cacheDir = new File(webH5Dir, "Cache");
        return cacheDir;
    }

    /**
     * The four getters read values from the WEB_H5 preferences with the argument upper-cased into
     * the key, and return 0 for an empty argument or an unsaved key. Callers pass the module name
     * for time and size, and the asset zip path for zip size and version.
     */
    private static long getModifyTime(String modular) {
        long modifyTime = 0;
        if (!TextUtils.isEmpty(modular)) {
            modifyTime = PrefsUtils.getLong("WEB_H5", "KEY_MODULAR_MODIFY_TIME" + modular.toUpperCase(), 0L);
        }
        return modifyTime;
    }

    private static long getModifySize(String modular) {
        long modifySize = 0;
        if (!TextUtils.isEmpty(modular)) {
            modifySize = PrefsUtils.getLong("WEB_H5", "KEY_MODULAR_MODIFY_SIZE" + modular.toUpperCase(), 0L);
        }
        return modifySize;
    }

    private static long getZipSize(String modular) {
        long modifySize = 0;
        if (!TextUtils.isEmpty(modular)) {
            modifySize = PrefsUtils.getLong("WEB_H5", "KEY_MODULAR_ZIP_SIZE" + modular.toUpperCase(), 0L);
        }
        return modifySize;
    }

    private static int getZipVersion(String modular) {
        int modifySize = 0;
        if (!TextUtils.isEmpty(modular)) {
            modifySize = PrefsUtils.getInt("WEB_H5", "KEY_MODULAR_ZIP_VERSION" + modular.toUpperCase(), 0);
        }
        return modifySize;
    }

    /**
     * Writes the key read by getModifyTime, so module names that differ only in case share one
     * entry.
     */
    private static void saveModifyTime(String modular, long modifyTime) {
        if (!TextUtils.isEmpty(modular) || modifyTime > 0) {
            PrefsUtils.putLong("WEB_H5", "KEY_MODULAR_MODIFY_TIME" + modular.toUpperCase(), modifyTime);
        }
    }

    private static void saveModifySize(String modular, long modifySize) {
        if (!TextUtils.isEmpty(modular)) {
            PrefsUtils.putLong("WEB_H5", "KEY_MODULAR_MODIFY_SIZE" + modular.toUpperCase(), modifySize);
        }
    }

    private static void saveZipSize(String modular, long modifySize) {
        if (!TextUtils.isEmpty(modular)) {
            PrefsUtils.putLong("WEB_H5", "KEY_MODULAR_ZIP_SIZE" + modular.toUpperCase(), modifySize);
        }
    }

    private static void saveZipVersion(String modular, int version) {
        if (!TextUtils.isEmpty(modular)) {
            PrefsUtils.putInt("WEB_H5", "KEY_MODULAR_ZIP_VERSION" + modular.toUpperCase(), version);
        }
    }

    /**
     * Resolves the web root: a non-empty path from CommonWebView's config wins, otherwise webH5
     * under the app's external files folder. The folder is created on demand, and null is returned
     * when mkdirs fails, which the folder getters pass on as null.
     */
    private static File getWebH5Dir() {
        File dir = null;
        StringHolder holder = CommonWebView.getWebH5Config();
        if (holder != null && !TextUtils.isEmpty(holder.getText())) {
            dir = new File(holder.getText());
        } else {
            File externalFilesDir = BaseApplication.getApplication().getExternalFilesDir(null);
            dir = new File(externalFilesDir, "webH5");
        }
        if (!dir.exists()) {
            boolean mkdirs = dir.mkdirs();
            if (!mkdirs) {
                return null;
            }
        }
        return dir;
    }

    /**
     * Runs the unpack on a new background thread only when external storage is mounted; otherwise
     * it returns without starting anything and the callback is never called.
     */
    public static void unzipModuleAsync(String modular, String zipPath, ModuleCallback callback) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ModuleUnzipTask task = new ModuleUnzipTask(modular, zipPath, callback);
            Thread thread = new Thread(task);
            thread.start();
        }
    }

    /**
     * Checks and, when needed, extracts one module. The common module is unpacked first, and a
     * failure there reports 1005 and stops. After that a pending downloaded zip is preferred;
     * otherwise the bundled asset at zipPath is extracted if the folder is missing or any saved
     * check fails. Status 1003 is sent before extraction, then 1004 or 1005 with isUnzip true; a
     * call that needs no extraction gets 1004 with isUnzip false.
     */
    static synchronized void unpackModule(String modular, String zipPath, final ModuleCallback callback) {
        switch (unpackState) {
            case 1001:
                unpackState = 1002;
                boolean isCommonModuleSuccess = unpackCommonModule();
                if (!isCommonModuleSuccess) {
                    if (callback != null) {
                        callback.onResult(1005, false);
                    }
                    unpackState = 1001;
                    return;
                }
                // An empty module name still runs the common module check above but sends no
                // callback.
                if (TextUtils.isEmpty(modular)) {
                    unpackState = 1001;
                    return;
                }
                boolean isPackedSuccess = false;
                boolean unzipNow = false;//是否需要解压
                File moduleDir = getModuleDir(modular);
                if (moduleDir == null) {
                    unpackState = 1001;
                    return;
                }
                File downloadFile = null;
                File downloadDir = getDownloadDir(modular);
                if (downloadDir != null) {
                    // The pending name is whatever is stored under the module's key. When that
                    // file is gone the name is cleared, so later calls fall back to the asset
                    // checks.
                    String newZipFileName = getNewZipFileName(modular);
                    if (!TextUtils.isEmpty(newZipFileName)) {
                        downloadFile = new File(downloadDir, newZipFileName);
                        if (downloadFile.exists()) {
                            LogUtils.logDebug("MTCommandWebH5Utils", modular + "模块存在在线新版本");
                            unzipNow = true;
                        } else {
                            LogUtils.logDebug("MTCommandWebH5Utils", modular + "模块新版本下载文件已丢失");
                            saveNewZipFileName(modular, null);
                            downloadFile = null;
                        }
                    }
                }
                // Without a pending download and with an asset path, the checks run in order and
                // stop at the first mismatch: missing folder, changed folder time or size (the
                // folder is deleted first), different app version code, then a different asset zip
                // size. Example: same folder and version but the asset is now 52000 bytes against
                // a saved 51000, so extraction runs over the existing folder.
                if (!unzipNow && !TextUtils.isEmpty(zipPath)) {
                    if (!moduleDir.exists()) {
                        LogUtils.logDebug("MTCommandWebH5Utils", modular + "模块不存在");
                        unzipNow = true;
                    } else {
                        long modifyTime = getModifyTime(modular);
                        long modifySize = getModifySize(modular);
                        boolean isModified = isModuleModified(moduleDir, modifyTime, modifySize);
                        if (isModified) {
                            LogUtils.logDebug("MTCommandWebH5Utils", modular + "模块最后修改时间不一致，重新解压");
                            FileUtils2.deleteFile(moduleDir, true);
                            unzipNow = true;
                        } else {
                            //版本号
                            int lastVersion = getZipVersion(zipPath);
                            int currentVersion = AppVersion2.getVersionCode();
                            // lastVersion was read under the asset path key, which is saved only
                            // after an asset extraction succeeds.
                            if (currentVersion != lastVersion) {
                                //版本号不一致
                                LogUtils.logDebug("MTCommandWebH5Utils", zipPath + "模块最后版本号不一致，重新解压");
                                unzipNow = true;
                            } else {
                                //判断zip大小
                                long zipSize = getZipSize(zipPath);
                                // available() on the asset stream is taken as the zip length, and
                                // a missing asset gives 0.
                                long assetZipSize = getAssetZipSize(zipPath);
                                if (assetZipSize != zipSize) {
                                    LogUtils.logDebug("MTCommandWebH5Utils", zipPath + "模块最后zip大小不一致，重新解压");
                                    unzipNow = true;
                                }
                            }
                        }
                    }
                }
                if (unzipNow) {
                    // State 1003 tells a reentrant call on this thread that extraction is under
                    // way.
                    unpackState = 1003;
                    if (callback != null) {
                        callback.onResult(1003, false);
                    }
                    InputStream inputStream = null;
                    long size = 0;
                    try {
                        // A downloaded zip is read as a file and its size stays 0, since only
                        // asset sizes are saved; the asset branch records available() as the zip
                        // size.
                        if (downloadFile != null) {
                            inputStream = new FileInputStream(downloadFile);
                        } else {
                            inputStream = BaseApplication.getApplication().getAssets().open(zipPath);
                            size = inputStream.available();
                        }
                        // Extraction writes over any files already in the folder; only the
                        // modified-folder branch above deleted it first.
                        boolean unzipToDirectory = unzipToDirectory(inputStream, moduleDir);
                        isPackedSuccess = unzipToDirectory;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The downloaded zip and its stored name are removed whether extraction
                        // succeeded or failed, so the same file is not extracted again from disk.
                        if (downloadFile != null) {
                            FileUtils2.deleteFile(downloadFile);
                            saveNewZipFileName(modular, null);
                            LogUtils.logDebug("MTCommandWebH5Utils", modular + "模块删除在线压缩包文件");
                        }
                        LogUtils.logDebug("MTCommandWebH5Utils", modular + "模块解压" + (isPackedSuccess ? "成功" : "失败"));

                        // After success the folder's new time and total size are saved, so the
                        // next call's isModuleModified sees no change. Asset zip size and app
                        // version are saved only for asset extractions.
                        if (isPackedSuccess) {
                            long lastModified = moduleDir.lastModified();
                            if (lastModified > 0) {
                                LogUtils.logDebug("MTCommandWebH5Utils", modular + "模块设置最后修改时时间");
                                saveModifyTime(modular, lastModified);
                            }
                            long size2 = LogUtils.getDirectorySize(moduleDir);
                            saveModifySize(modular, size2);
                            if (downloadFile == null && !TextUtils.isEmpty(zipPath)) {
                                saveZipSize(zipPath, size);
                                saveZipVersion(zipPath, AppVersion2.getVersionCode());
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onResult(isPackedSuccess ? 1004 : 1005, true);
                    }
                } else if (callback != null) {
                    callback.onResult(1004, false);
                }
                // Back to idle on every normal exit of the check.
                unpackState = 1001;
                break;
            // A call that finds extraction running is told 1003 at once and does nothing else.
            // State 1002 falls to default and is ignored without a callback.
            case 1003:
                if (callback != null) {
                    callback.onResult(1003, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the asset only to read available(), closing it in finally. An IOException, such as a
     * missing asset, yields 0.
     */
    private static long getAssetZipSize(String zipPath) {
        InputStream inputStream = null;
        long size = 0;
        try {
            inputStream = AppContextHolder.getContext().getAssets().open(zipPath);
            size = inputStream.available();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }

    /**
     * Runs the same checks as unpackModule, applied to the common module, whose name and asset
     * path are fixed. isPackedSuccess starts true, so when no extraction is needed the method
     * reports success; it turns false only if extraction throws or fails.
     */
    private static boolean unpackCommonModule() {
        boolean unpackCommon = false;
        boolean isPackedSuccess = true;
        File moduleDir = getModuleDir("common");
        if (moduleDir == null) {
            return false;
        }
        // Read once so the version compared and the version saved after extraction are the same
        // value.
        int currentVersion = AppVersion2.getVersionCode();
        if (!moduleDir.exists()) {
            LogUtils.logDebug("MTCommandWebH5Utils", "通用模块不存在");
            unpackCommon = true;
        } else {
            long modifyTime = getModifyTime("common");
            long modifySize = getModifySize("common");
            boolean isModified = isModuleModified(moduleDir, modifyTime, modifySize);
            if (isModified) {
                LogUtils.logDebug("MTCommandWebH5Utils", "通用模块最后修改时间不一致，重新解压");
                unpackCommon = true;
                FileUtils2.deleteFile(moduleDir, true);
            } else {
                int version = getZipVersion(COMMON_ZIP_PATH);
                if (currentVersion != version) {
                    unpackCommon = true;
                    LogUtils.logDebug("MTCommandWebH5Utils", COMMON_ZIP_PATH + "模块最后版本号不一致，重新解压");
                } else {
                    //判断zip大小
                    long zipSize = getZipSize(COMMON_ZIP_PATH);
                    long assetZipSize = getAssetZipSize(COMMON_ZIP_PATH);
                    if (assetZipSize != zipSize) {
                        LogUtils.logDebug("MTCommandWebH5Utils", COMMON_ZIP_PATH + "模块最后zip大小不一致，重新解压");
                        unpackCommon = true;
                    }
                }
            }
        }
        long size = 0;
        if (unpackCommon) {
            InputStream inputStream = null;
            try {
                AssetManager assetManager = BaseApplication.getApplication().getAssets();
                inputStream = assetManager.open(COMMON_ZIP_PATH);
                size = inputStream.available();
                boolean unzipToDirectory = unzipToDirectory(inputStream, moduleDir);
                isPackedSuccess = unzipToDirectory;
            } catch (IOException e) {
                e.printStackTrace();
                isPackedSuccess = false;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                LogUtils.logDebug("MTCommandWebH5Utils", "通用模块解压" + (isPackedSuccess ? "成功" : "失败"));
                // Unlike the module path, version and zip size are saved on every success here
                // because the source is always the asset.
                if (isPackedSuccess) {
                    long lastModified = moduleDir.lastModified();
                    if (lastModified > 0) {
                        LogUtils.logDebug("MTCommandWebH5Utils", "通用模块设置最后修改时时间:" + lastModified);
                        saveModifyTime("common", lastModified);
                    }
                    long size2 = LogUtils.getDirectorySize(moduleDir);
                    saveModifySize("common", size2);

                    //zip版本与大小
                    saveZipVersion(COMMON_ZIP_PATH, currentVersion);
                    saveZipSize(COMMON_ZIP_PATH, size);
                    LogUtils.logDebug("MTCommandWebH5Utils", "通用模块设置最后zip信息 size:" + size + " version:" + currentVersion);
                }
            }
        }
        return isPackedSuccess;
    }

    /**
     * Streams each zip entry into unzipDirectory, creating the folder first if needed. It returns
     * true only when every entry was read without an exception and each directory entry could be
     * created. A file entry whose parent folder was not made by an earlier directory entry makes
     * FileOutputStream throw, which ends the loop and returns false; files already written stay on
     * disk.
     */
    public static boolean unzipToDirectory(InputStream inputStream, File unzipDirectory) {
        ZipInputStream zipInputStream = null;
        OutputStream os = null;
        boolean result = false;
        try {
            LogUtils.logDebug("MTCommandWebH5Utils", "unzipFile unzipDirectory = " + unzipDirectory.getAbsolutePath());
            zipInputStream = new ZipInputStream(inputStream);
            ZipEntry zipEntry = null;
            if (unzipDirectory.exists() || unzipDirectory.mkdirs()) {
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    String fileName = zipEntry.getName();
                    // Encodes and decodes the entry name with the platform default charset.
                    fileName = new String(fileName.getBytes());
                    if (!zipEntry.isDirectory()) {
                        File file = new File(unzipDirectory, fileName);
                        // skip entries that would be written outside the target directory
                        if (!file.getCanonicalPath().startsWith(unzipDirectory.getCanonicalPath() + File.separator)) {
                            // Adding the separator before startsWith stops a sibling such as
                            // common2 from passing as inside common. A skipped entry's bytes are
                            // left unread, and getNextEntry moves past them.
                            continue;
                        }
                        os = new FileOutputStream(file);
                        int len = 0;
                        byte buffer[] = new byte[4096];
                        while ((len = zipInputStream.read(buffer, 0, 4096)) != -1) {
                            os.write(buffer, 0, len);
                        }
                        os.close();
                        // Cleared after closing so finally does not close the same stream again.
                        os = null;
                    } else {
                        // A directory that cannot be created stops extraction with false, and
                        // finally still closes the zip stream.
                        File fileDir = new File(unzipDirectory, fileName);
                        if (!fileDir.exists()) {
                            boolean mkdirs = fileDir.mkdirs();
                            if (!mkdirs) {
                                return false;
                            }
                        }
                    }
                }
                result = true;
            } else {
                LogUtils.logDebug("MTCommandWebH5Utils", "unzipFile.mkdirs() fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Guards downloadModule against overlapping downloads. This class clears it only on the early
     * returns, so the path that hands off a download leaves it true.
     */
    static boolean isDownloading = false;

    /**
     * Starts a download of a module zip into Download/<module>, named by the base-36 digest of the
     * URL plus .zip. Returns at once for an empty module or URL, while a download is marked
     * running, or when the same URL's zip is already the stored pending one. The stored pending
     * name is cleared first, so unpackModule uses the asset path until a name is stored again.
     * 1002 is reported before the downloader is handed a DownloadCallback2.
     */
    public static synchronized void downloadModule(final Context context, final String modular, String url, ModuleCallback callback, BridgeListener downloader) {
        if (TextUtils.isEmpty(modular) || TextUtils.isEmpty(url) || isDownloading) {
            return;
        }
        isDownloading = true;
        String zipFileName = NameUtils.toBase36Digest(url) + ".zip";
        //已经下载过
        String newZipFileName = getNewZipFileName(modular);
        if (zipFileName.equals(newZipFileName)) {
            isDownloading = false;
            return;
        }
        saveNewZipFileName(modular, null);
        File downloadDir = getDownloadDir(modular);
        if (downloadDir == null) {
            isDownloading = false;
            return;
        }
        File savePath = new File(downloadDir, zipFileName);
        LogUtils.logDebug("MTCommandWebH5Utils", "downloadModule: savePath " + savePath.getAbsolutePath());
        if (callback != null) {
            callback.onResult(1002, false);
        }
        if (downloader != null) {
            DownloadCallback2 downloadCallback = new DownloadCallback2(zipFileName, modular, callback);
            downloader.downloadFile(context, url, savePath.getAbsolutePath(), downloadCallback);
        }
    }

    /**
     * Developer mode compares only the folder's last-modified time with the saved one. Otherwise
     * the saved size must also be positive and equal to the folder's current total size. Example:
     * the times match but the saved size is 0 because nothing was stored, so the folder counts as
     * modified.
     */
    private static boolean isModuleModified(File moduleDir, long modifyTime, long modifySize) {
        boolean isModified = false;
        if (CommonWebView.getIsForDeveloper()) {
            if (moduleDir.lastModified() != modifyTime) {
                isModified = true;
            }
        } else {
            if (moduleDir.lastModified() != modifyTime) {
                isModified = true;
            } else {
                if (modifySize <= 0 || LogUtils.getDirectorySize(moduleDir) != modifySize) {
                    isModified = true;
                }
            }
        }
        return isModified;
    }

    /**
     * Pending downloaded zip name for a module, or null when none is stored or the module name is
     * empty.
     */
    private static String getNewZipFileName(String modular) {
        String zipFileName = null;
        if (!TextUtils.isEmpty(modular)) {
            zipFileName = PrefsUtils.getString("WEB_H5", "KEY_TOPIC_NEW_ZIP_FILE_NAME" + modular.toUpperCase(), null);
        }
        return zipFileName;
    }

    static void saveNewZipFileName(String modular, String fileName) {
        if (!TextUtils.isEmpty(modular)) {
            PrefsUtils.putString("WEB_H5", "KEY_TOPIC_NEW_ZIP_FILE_NAME" + modular.toUpperCase(), fileName);
        }
    }

    /**
     * Parses the first line of /proc/meminfo between the colon and the first 'k' as kilobytes and
     * returns megabytes. For MemTotal: 3923456 kB that is 3923456 / 1024 = 3831. An IOException or
     * a missing first line gives 0.
     */
    public static int getTotalMemoryMb() {
        BufferedReader reader = null;
        String readLine = null;
        try {
            int memTotal = 0;
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
            String readLine1 = reader.readLine();
            if (readLine1 != null) {
                readLine = readLine1;
            }
            if (readLine != null) {
                memTotal = Integer.parseInt(readLine.substring(readLine.indexOf(':') + 1, readLine.indexOf('k')).trim());
                LogUtils.logDebug("MTCommandWebH5Utils", ">>>total memory=" + memTotal);
            }
            return memTotal / 1024;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Low memory means an SDK level below 19 or under 1024 MB, so 1023 is low and 1024 is not.
     */
    public static boolean isLowMemoryDevice(int totalMemory) {
        return Build.VERSION.SDK_INT < 19 || totalMemory < 1024;
    }

    /**
     * Replaces the cache file named by the base-36 digest of modular. The old file is deleted
     * first, and a new copy is made only when filePath is non-empty, so an empty path just clears
     * the entry.
     */
    public static void cacheModuleFile(String modular, String filePath) {
        if (TextUtils.isEmpty(modular)) {
            return;
        }
        File cacheDir = getCacheDir();
        if (cacheDir == null) {
            return;
        }
        String fileName = NameUtils.toBase36Digest(modular);
        File cacheFile = new File(cacheDir, fileName);
        FileUtils2.deleteFile(cacheFile);
        if (!TextUtils.isEmpty(filePath)) {
            FileUtils2.copyFile(filePath, cacheFile.getAbsolutePath());
        }
    }

    /**
     * Reads the cache file named by the digest of url as text. Returns null when the argument is
     * empty, the file is absent or reading throws. It finds what cacheModuleFile stored when url
     * equals the modular string given there.
     */
    public static String readCachedModule(String url) {
        String result = null;
        if (!TextUtils.isEmpty(url)) {
            String fileName = NameUtils.toBase36Digest(url);
            File cacheDir = getCacheDir();
            File cacheFile = new File(cacheDir, fileName);
            if (cacheFile.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(cacheFile);
                    result = FileUtil.readStreamToString(fis);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns true when the text parses as a JSON object or, failing that, as a JSON array; null
     * or empty text also returns true.
     */
    public static boolean isValidJson(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject obj = new JSONObject(str);
                return true;
            } catch (JSONException ex) {
                try {
                    JSONArray array = new JSONArray(str);
                    return true;
                } catch (JSONException exArr) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Receives status codes 1002, 1003, 1004 or 1005. In unpackModule, isUnzip is true only on the
     * report that follows an extraction attempt.
     */
    public interface ModuleCallback {
        void onResult(int status, boolean isUnzip);
    }

}
