// Stand-in for the Sina Weibo SDK's single sign-on handler (com.sina.weibo.sdk.auth.sso.SsoHandler, not
// served), under the name the first commit uses. No Weibo app or service is reachable here: setting the
// listener starts no sign-in, so the listener is never called, and no result arrives in onActivityResult.
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {
    private final Activity activity;
    private final WeiboAuth auth;
    private AuthListener listener;

    public SsoHandler(Activity activity, WeiboAuth auth) {
        this.activity = activity;
        this.auth = auth;
    }

    public void setAuthListener(AuthListener listener) {
        this.listener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
