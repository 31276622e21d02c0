package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.renvozo.webview.mtscript.MTCommandSharePhotoScript;

import java.util.HashMap;
import java.util.Map;

public class CommandRouter {

    /**
     * Last time each command class name was seen, in milliseconds. Entries are never removed.
     */
    private static Map<String, Long> cache = new HashMap<>();

    // true when the same command was seen less than 500 ms ago
    public static synchronized boolean isThrottled(String command) {
        Long lastTime = cache.get(command);
        long currentTime = System.currentTimeMillis();
        // The non-negative check keeps a backward clock change from counting as a repeat. Example:
        // seen at 1000 and again at 1300 gives 300, so it is throttled. At 1600 it gives 600, so
        // it is not.
        boolean result = lastTime != null && (currentTime - lastTime >= 0 && currentTime - lastTime < 500);
        // The time is recorded even when throttled, so calls that keep arriving under 500 ms apart
        // stay throttled until a 500 ms gap occurs.
        cache.put(command, System.currentTimeMillis());
        return result;
    }

    public static boolean dispatch(Activity activity, WebView webView, Uri uri,
            BridgeListener listener) {
        boolean result = false;
        BridgeCommand command = createCommand(activity, webView, uri);
        if (command != null) {
            command.setListener(listener);
            // For async commands a throttled repeat short-circuits to true, so the URL is reported
            // as handled without executing. Otherwise execute decides the result. Commands that
            // are not async never touch the cache.
            result = command.shouldRunAsync() && isThrottled(command.getClass().getName()) || command
                    .execute();
        }
        return result;

    }

    public static boolean isMtCommand(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("mtcommand");
    }

    public static BridgeCommand createCommand(Activity activity, WebView webView, Uri url) {
        BridgeCommand command = null;
        String scheme = url == null ? null : url.getScheme();
        // The scheme must match exactly and case-sensitively. isMtCommand only checks a string
        // prefix, so it accepts more.
        if (scheme != null && "mtcommand".equals(scheme)) {
            command = createCommandForHost(activity, webView, url);
        }
        return command;
    }

    private static BridgeCommand createCommandForHost(Activity activity, WebView webView, Uri url) {
        String host = url.getHost();
        BridgeCommand bridgeCommand = null;
        if (!TextUtils.isEmpty(host)) {
            Class<? extends BridgeCommand> cls = null;
            // Hosts are matched case-sensitively. getproxy/postproxy and
            // localstorageget/localstorageset each share one class, which reads the host again to
            // choose its behaviour.
            switch (host) {
                case "getNetwork":
                    cls = NetworkCommand.class;
                    break;
                case "getproxy":
                case "postproxy":
                    cls = ProxyRequestCommand.class;
                    break;
                case "saveImage":
                    cls = SaveImageCommand.class;
                    break;
                case "link":
                    cls = LinkCommand.class;
                    break;
                case "closeWebview":
                    cls = CloseWebviewCommand.class;
                    break;
                case "downloadmodule":
                    cls = DownloadModuleCommand.class;
                    break;
                case "loading":
                    cls = LoadingCommand.class;
                    break;
                case "localstorageget":
                case "localstorageset":
                    cls = LocalStorageCommand.class;
                    break;
                case "count":
                    cls = CountCommand.class;
                    break;
                case "sharePageInfo":
                    cls = SharePageInfoCommand.class;
                    break;
                case "goBack":
                    cls = GoBackCommand.class;
                    break;
                case "openapp":
                    cls = OpenAppCommand.class;
                    break;
                case "isappinstalled":
                    cls = IsAppInstalledCommand.class;
                    break;
                case "openPhotoLibrary":
                    cls = FileChooserHandler.class;
                    break;
                case "openCamera":
                    cls = ImageUploadHandler.class;
                    break;
                case "getImageBase64":
                    cls = GetImageBase64Command.class;
                    break;
                case "sharePhoto":
                    cls = MTCommandSharePhotoScript.class;
                    break;
            }
            if (cls != null) {
                try {
                    // newInstance needs an accessible no-argument constructor. The setters run
                    // right after it, so execute can rely on the activity, web view and URI being
                    // set.
                    bridgeCommand = cls.newInstance();
                    bridgeCommand.setActivity(activity);
                    bridgeCommand.setWebView(webView);
                    bridgeCommand.setUri(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    bridgeCommand = null;
                }
            }
        }
        return bridgeCommand;
    }
}
