/*
 * Routes a bridge URI to a JsBridgeAction. The scheme must be mtcommand or shanliao, the host
 * picks the action class, and the new action gets the activity, WebView and URI before handleUri
 * adds the bridge and runs execute. Unsupported schemes and unknown hosts yield no action, which
 * handleUri reports as unhandled.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

public class JsActionFactory {
    /**
     * 处理URI事件
     */
    public static boolean handleUri(final Activity activity, final WebView webView, final Uri uri,
            final BrowserBridge bridge) {
        // createAction leaves the bridge unset, so setBrowser must run before execute. Actions
        // read the bridge through getBrowser, and most of them return false without it.
        JsBridgeAction action = createAction(activity, webView, uri);
        final boolean handled;
        if (action != null) {
            action.setBrowser(bridge);
            handled = action.execute();
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Returns null for a null URI or an unsupported scheme. Callers of this public method must set
     * the browser themselves before calling execute.
     */
    public static JsBridgeAction createAction(Activity activity, WebView webView, Uri uri) {
        if (JsActionFactory.isSupportedScheme(uri)) {
            return createActionForHost(activity, webView, uri);
        } else {
            return null;
        }
    }

    private static JsBridgeAction createActionForHost(Activity activity, WebView webView, Uri uri) {
        String host = uri.getHost();
        JsBridgeAction action = null;
        switch (host) {
            case "role_list":
                action = new RoleListAction();
                break;
            case "share":
                action = new ShareAction();
                break;
            // Both proxy hosts share one class. ProxyRequestAction reads the host again and uses
            // POST for WTPostProxy and GET otherwise.
            case "WTGetProxy":
            case "WTPostProxy":
                action = new ProxyRequestAction();
                break;
            case "sharePhoto":
                action = new SharePhotoAction();
                break;
            case "shareLinkConfig":
                action = new ShareLinkConfigAction();
                break;
            case "anonymousChat":
                action = new AnonymousChatAction();
                break;
            case "add_friend":
                action = new AddFriendAction();
                break;
            case "create_moment":
                action = new CreateMomentAction();
                break;
            case "postImageData":
                action = new PostImageDataAction();
                break;
            case "maskChat":
                action = new MaskChatAction();
                break;
            case "create_circle":
                action = new CreateCircleAction();
                break;
            case "send_multi":
                action = new SendMultiAction();
                break;
            case "getParams":
                action = new GetParamsAction();
                break;
            case "getCurrentUserInfo":
                action = new GetCurrentUserInfoAction();
                break;
        }
        // Only a matched host gets wired up. An unmatched host leaves action null, and null is
        // returned.
        if (action != null) {
            action.setActivity(activity);
            action.setWebView(webView);
            action.setUri(uri);
        }
        return action;
    }

    public static boolean isSupportedScheme(Uri uri) {
        boolean result = false;
        if (uri != null) {
            String scheme = uri.getScheme();
            // The match is an exact, case-sensitive string comparison.
            result = ("mtcommand".equals(scheme) || "shanliao".equals(scheme));
        }
        return result;
    }

}
