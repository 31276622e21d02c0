/*
 * Host-side callbacks that the JS bridge actions call into. They cover the share panels, the album
 * setting, chat and friend actions, and network requests.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;

public interface BrowserBridge extends BridgeListener {
    void openSharePhoto(Context context, WebView webView, int shareType, String desc, String destLink,
            String settingDescription, String permalink, boolean saveAlbum, SharePhotoAction.OnShareDone callBackAction);

    void setSaveAlbum(Context context, boolean saveAlbum);

    void openAnonymousChat(Context context, String weMeUserName);

    void closeCircle();

    /**
     * 直接添加好友
     */
    void addFriend(String username, String nickname, String authCode);

    /**
     * 打开分享浮层
     */
    void openShare(Context context, String url);

    /**
     * Both request methods return the response body as a string. ProxyRequestTask calls them from
     * a ThreadHelper task and treats a null or non-JSON result as a failure.
     */
    String requestGet(Context context, String pageUrl, ArrayList<String> urlParams, HashMap<String, String> headers, RequestOptions options);

    String requestPost(Context context, String pageUrl, HashMap<String, String> bodyMap, HashMap<String, String> headers, RequestOptions options);
}
