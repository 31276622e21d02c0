/*
 * Starts system DownloadManager downloads for images and APK files using the app-wide context.
 * Each enqueued download id is recorded against its source URL and its destination path in two
 * shared maps. Both entry points first check the URL and external storage, show a toast on start
 * or failure, and return whether a download was enqueued. downloadApk uses the URL map to refuse a
 * URL that is already recorded. Before enqueueing, it deletes any old file with the same name in
 * the public Downloads folder.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.WebViewRes;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadHelper {
    /**
     * Source URL per DownloadManager id. Entries are added here and never removed in this class,
     * so downloadApk keeps treating a URL as in progress until other code removes its entry.
     */
    public static ConcurrentHashMap<Long, String> downloadUrls = new ConcurrentHashMap<Long, String>();
    /**
     * Destination path per download id, written together with downloadUrls for the same id.
     */
    public static ConcurrentHashMap<Long, String> downloadPaths = new ConcurrentHashMap<Long, String>();

    /**
     * 下载图片
     *
     * @param url 下载图片的URL
     * @return 是否正常启动下载
     */
    public static boolean saveImage(final String url) {
        boolean result = false;
        if (TextUtils.isEmpty(url)) {
            LogUtils.logVerbose("DownloadHelper", "download url is null or length = 0");
        } else if (!StorageUtil.isExternalStorageUsable()) {
            LogUtils.logVerbose("DownloadHelper", "SD Card can not Write");
        } else {
            final Context context = BaseApplication.getApplication();
            try {
                final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

                // The destination comes from NameUtils.buildHashedCameraPath(url), and the same
                // path is stored in downloadPaths below.
                final File file = new File(NameUtils.buildHashedCameraPath(url));
                request.setDestinationUri(Uri.fromFile(file));
                request.setVisibleInDownloadsUi(false);
                // The MIME type is looked up from the URL's file extension; an unknown extension
                // gives null.
                request.setMimeType(MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
                // Media scanning is requested only on API 11 and above, where the call exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                }

                // Both maps are updated only after enqueue returns an id, so an exception leaves
                // them untouched and shows the failure toast.
                final long id = downloadManager.enqueue(request);
                downloadUrls.put(id, url);
                downloadPaths.put(id, file.getPath());
                LogUtils.logInfo("DownloadHelper", "start save image: " + url);
                LogUtils.showToast(context.getString(WebViewRes.StringRes.meitu_webview_saving));
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.showToast(context.getString(WebViewRes.StringRes.meitu_webview_download_failed));
            }
        }
        return result;
    }

    /**
     * 下载apk
     *
     * @param url 下载apk的URL
     * @return 是否正常启动下载
     */
    public static boolean downloadApk(final String url) {
        boolean result = false;
        if (TextUtils.isEmpty(url)) {
            LogUtils.logVerbose("DownloadHelper", "download url is null or length = 0");
        } else if (downloadUrls.containsValue(url)) {
            LogUtils.logVerbose("DownloadHelper", "file is downloading! so return. " + url);
        } else if (!ensureDownloadDir(Environment.DIRECTORY_DOWNLOADS)) {
        } else {
            final Context context = BaseApplication.getApplication();
            // Runs before the request is built and deletes any existing file with the chosen name
            // in Downloads.
            final String fileName = prepareApkFile(url);
            try {
                final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setTitle(fileName);
                request.setMimeType("application/vnd.android.package-archive");
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }

                final long downloadUrlId = downloadManager.enqueue(request);
                downloadUrls.put(downloadUrlId, url);
                // The recorded path is rebuilt from the public Downloads directory plus the file
                // name, matching setDestinationInExternalPublicDir above.
                downloadPaths.put(downloadUrlId, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + fileName);
                LogUtils.logInfo("DownloadHelper", "start download app: " + url);
                LogUtils.showToast(context.getString(WebViewRes.StringRes.meitu_webview_start_download) + fileName);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.showToast(context.getString(WebViewRes.StringRes.meitu_webview_download_failed));
            }
        }
        return result;
    }

    /**
     * Returns true only if storage is usable and the public directory of the given type exists or
     * could be created. If a regular file occupies that path, mkdirs is attempted and its result
     * is returned.
     */
    private static boolean ensureDownloadDir(final String type) {
        boolean result = false;
        if (StorageUtil.isExternalStorageUsable()) {
            final File directory = Environment.getExternalStoragePublicDirectory(type);
            if (!directory.exists() || !directory.isDirectory()) {
                result = directory.mkdirs();
            } else {
                result = true;
            }
        }
        return result;
    }

    private static String prepareApkFile(final String url) {
        // guessFileName takes the name from the URL, for example demo.apk from a URL ending in
        // /demo.apk. The fallback name covers a null result.
        String fileName = URLUtil.guessFileName(url, null, null);
        if (null == fileName) {
            fileName = "application.apk";
        }

        final File externalApkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (externalApkFile.exists()) {
            LogUtils.logVerbose("DownloadHelper", fileName + " apk file exist, delete it, result: " + externalApkFile.delete());
        }
        return fileName;
    }
}
