/*
 * Receives the Weibo SDK's authorization outcome and turns it into a login result. On completion
 * it builds an AccessToken from the bundle and stores it with the uid and optional user name. It
 * then reports code 0 for the login action and runs the retry listener. An invalid token only
 * shows a toast, while cancel and error report a cancel or -1006 for the same action.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboAuthCallback implements AuthListener {
    final PlatformSinaWeibo weibo;
    final BasePlatform.Retry listener;

    public WeiboAuthCallback(PlatformSinaWeibo weibo, BasePlatform.Retry listener) {
        this.weibo = weibo;
        this.listener = listener;
    }

    @Override
    public void onComplete(Bundle bundle) {
        HttpLog.log("onComplete");
        if (weibo.isActivityValid()) {
            // Bundle.getString returns null for absent keys, so each of these may be null.
            String token = bundle.getString("access_token");
            String expiresIn = bundle.getString("expires_in");
            String idstr = bundle.getString("uid");
            String screen_name = bundle.getString("userName");
            String refresh_token = bundle.getString("refresh_token");
            AccessToken accessToken = new AccessToken(token, expiresIn);
            accessToken.setRefreshToken(refresh_token);
            // Storing happens before the success result and the retry, so both run after the token
            // has been saved.
            if (accessToken.isSessionValid()) {
                WeiboTokenStore.saveToken(weibo.getActivity(), accessToken, idstr);
                if (screen_name != null) {
                    WeiboTokenStore.saveUserName(weibo.getActivity(), screen_name);
                }
                // 65537 is the login action
                weibo.sendResult(65537, new PlatformError(0, weibo.getActivity().getString(SdkResources.StringIds.login_success)), new Object[0]);
                // listener is optional; when it is null, only the login result is sent.
                if (listener != null) {
                    listener.perform();
                }
            } else {
                String code = bundle.getString("code");
                String message = weibo.getActivity().getString(SdkResources.StringIds.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                // This branch sends no result, so a listener waiting on the login action gets no
                // call for an invalid session.
                Toast.makeText(weibo.getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCancel() {
        HttpLog.log("onCancel");
        if (weibo.isActivityValid()) {
            weibo.sendCancel(65537);
        }
    }

    @Override
    public void onError(WeiboException e) {
        HttpLog.log("onWeiboException");
        if (weibo.isActivityValid()) {
            // The exception message becomes the error text, and getMessage may return null.
            weibo.sendResult(65537, new PlatformError(-1006, e.getMessage()), new Object[0]);
        }
    }
}
