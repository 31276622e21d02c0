/*
 * Sets CommonWebView's static configuration (application, soft id 46, write-log flag and test
 * flag) and records both flags. init reuses the last recorded test flag.
 */
package unnamed;

import android.app.Application;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.core.CommonWebView;

public class WebViewInitializer {

    private static boolean writeLogEnabled;
    private static boolean testModeEnabled;

    public static void init(Application application, boolean isDebug) {
        // Test mode carries over from an earlier initWithOptions call, and it is false before any
        // such call.
        initWithOptions(application, isDebug, testModeEnabled);
    }

    public static void initWithOptions(Application application, boolean isDebug, boolean isTest) {
        BaseApplication.setApplication(application);
        CommonWebView.setSoftId(46);
        CommonWebView.setWriteLog(isDebug);
        CommonWebView.setIsForTest(isTest);

        writeLogEnabled = isDebug;
        testModeEnabled = isTest;
    }
}
