/*
 * Collects helpers for the web view: a user agent string, language codes for web pages, log
 * wrappers, a recursive directory size, a toast and a media scan. Each log wrapper writes only
 * when CommonWebView.isWriteLog() is on. Language codes flow through three steps: getAppLocale
 * picks the locale, getIso2LanguageCode maps its ISO 639-2 code to a two-letter code through a raw
 * properties resource, and getWebLanguageCode rewrites some of those codes into the page's own
 * tags.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.WebViewRes;
import com.renvozo.webview.core.CommonWebView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public class LogUtils {
    public LogUtils() {
    }

    /**
     * Builds packageName/versionName(androidRelease)/lang:code, e.g. a package p at version 1.0 on
     * Android 11 with code en gives p/1.0(android11)/lang:en. One specific package name is
     * reported under a replacement name.
     */
    public static String getUserAgent(Context context) {
        String packageName = context.getPackageName();
        if ("com.mt.mtxx.mtxx".equals(packageName)) {
            packageName = "com.renvozo.mtxx.mtxx";
        }

        return packageName + "/" + AppVersion2.getVersionName() + "(android" + Build.VERSION.RELEASE + ")/lang:" + getWebLanguageCode();
    }

    public static void showToast(String info) {
        Toast.makeText(BaseApplication.getApplication(), info, Toast.LENGTH_SHORT).show();
    }

    public static void logWarn(String tag, String msg) {
        if (CommonWebView.isWriteLog()) {
            Logger.warn(tag, msg);
        }

    }

    public static void logInfo(String tag, String msg) {
        if (CommonWebView.isWriteLog()) {
            Logger.info(tag, msg);
        }

    }

    /**
     * Short alias that forwards to logDebug.
     */
    public static void d(String tag, String msg) { logDebug(tag, msg); }

    public static void logDebug(String tag, String msg) {
        if (CommonWebView.isWriteLog()) {
            Logger.debug(tag, msg);
        }

    }

    public static void logVerbose(String tag, String msg) {
        if (CommonWebView.isWriteLog()) {
            Logger.verbose(tag, msg);
        }

    }

    /**
     * Starts from the two-letter code: ja becomes jp and ko becomes kor. Otherwise the locale
     * decides Chinese, with zh plus country CN giving zh and any other zh locale giving tw. For
     * example, a zh_TW locale gives tw whatever the lookup returned.
     */
    public static String getWebLanguageCode() {
        String result = getIso2LanguageCode();

        if (result.equals("ja")) {
            result = "jp";
        } else if (result.equals("ko")) {
            result = "kor";
        } else if (isSimplifiedChineseLocale()) {
            result = "zh";
        } else if (isChineseLanguage()) {
            result = "tw";
        }

        return result;
    }

    /**
     * Never throws. If the locale has no ISO 3 code, the resource cannot be read or the key is
     * absent, the final check turns any result that is not exactly two characters into zh.
     */
    public static String getIso2LanguageCode() {
        String result;

        try {
            result = getAppLocale().getISO3Language();
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        InputStream is = null;
        Properties properties = new Properties();

        // 将ISO 639-2三字母语言码映射为ISO 639-1两字母语言码
        try {
            is = BaseApplication.getApplication().getResources().openRawResource(WebViewRes.LangRes.lang_639_1);
            properties.load(is);
            // A missing key yields null here; a failed load leaves the three-letter code in place.
            // Both are caught by the length check below.
            result = (String) properties.get(result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // isEmpty also covers null, so length() is never called on a null result.
        if (TextUtils.isEmpty(result) || result.length() != 2) {
            result = "zh";
        }

        return result;
    }

    /**
     * Prefers the application's configuration locale and falls back to the JVM default when the
     * application or its resources cannot supply one.
     */
    private static Locale getAppLocale() {
        Locale locale = null;

        try {
            Resources resources = BaseApplication.getApplication().getResources();
            Configuration config = resources.getConfiguration();
            locale = config.locale;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (locale == null) {
            locale = Locale.getDefault();
        }

        return locale;
    }

    private static boolean isChineseLanguage() {
        return "zh".equals(getAppLocale().getLanguage());
    }

    private static boolean isSimplifiedChineseLocale() {
        Locale appLocale = getAppLocale();
        String language = appLocale.getLanguage();
        // Country is lower-cased so that both CN and cn match.
        String country = appLocale.getCountry().toLowerCase();
        return "zh".equals(language) && "cn".equals(country);
    }

    /**
     * Sums file lengths recursively. A plain file returns its own length, a missing path returns
     * 0, and a directory whose listFiles returns null counts as 0.
     */
    public static long getDirectorySize(File directory) {
        long size = 0L;
        if (directory.exists()) {
            if (directory.isDirectory()) {
                File[] files = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        size += getDirectorySize(file);
                    }
                }
            } else {
                size = directory.length();
            }
        }

        return size;
    }

    /**
     * Asks the media scanner to index the file only if it exists, passing no MIME type and no
     * completion callback.
     */
    public static void scanMediaFile(String path) {
        if (FileUtils2.exists(path)) {
            Context context = BaseApplication.getApplication();
            String[] paths = new String[]{path};
            MediaScannerConnection.scanFile(context, paths, null, null);
        }

    }
}
