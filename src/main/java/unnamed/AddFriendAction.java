/*
 * Turns an add-friend URI into a BrowserBridge.addFriend call, reading username, nickname and
 * source either from a query string or from three colon-prefixed path segments. It returns true
 * only when the call was made, and false when the activity, bridge, URI or the parsed username and
 * nickname are missing.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class AddFriendAction extends JsBridgeAction {
    @Override
    public boolean execute() {
        Activity activity = getActivity();
        BrowserBridge bridge = getBrowser();
        if (activity == null || bridge == null) {
            return false;
        }

        Uri uri = getUri();
        if (uri == null) {
            return false;
        }

        String addFriendUriString = uri.toString();
        if (TextUtils.isEmpty(addFriendUriString)) {
            return false;
        }

        String username = null;
        String nickname = null;
        String authCode = null;

        // 兼容便于调试的querystring形式
        if (hasQuery(addFriendUriString)) { // query string
            // ?username=xxx&nickname=xxx&source=xxx
            username = getParam("username");
            nickname = getParam("nickname");
            // The source parameter is what gets passed on as the auth code.
            authCode = getParam("source");
        } else {
            // e.g. shanliao://add_friend/:username/:nickname/:source/
            List<String> segments = uri.getPathSegments();
            if (segments != null && segments.size() >= 3) {
                username = segmentValue(segments.get(0));
                nickname = segmentValue(segments.get(1));
                authCode = segmentValue(segments.get(2));
            }
        }
        if (username != null && nickname != null) { // 解析出偏差时做点容错
            bridge.addFriend(username, nickname, authCode);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean shouldRunAsync() {
        return false;
    }

    private boolean hasQuery(String uri) {
        return uri.contains("?");
    }

    /**
     * Strips the leading colon, so ":alice" gives "alice", while ":", "alice" or an empty segment
     * give the empty string rather than null.
     */
    private String segmentValue(String segment) {
        return (!TextUtils.isEmpty(segment) &&
                segment.startsWith(":") &&
                segment.length() > 1) ? segment.substring(1) : "";
    }
}
