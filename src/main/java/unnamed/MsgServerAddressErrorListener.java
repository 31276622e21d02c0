/*
 * Handles an HTTP error on the server-address request by passing the error text to
 * handleMsgServerRequestException, which may connect to a cached address or schedule a retry; it
 * then posts ANALYSTIC_LOGIN_FAILED with the same text.
 */
package unnamed;

import com.android.volley.VolleyError;

//功能：请求msg server地址列表失败的回调
class MsgServerAddressErrorListener implements RequestCallbacks.ErrorListener {

    final LoginManager loginManager;

    MsgServerAddressErrorListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The fallback runs before the analytics event, so any connect or retry has already
        // started when the event is posted.
        loginManager.handleMsgServerRequestException("requestMsgServerAddress failure, error: " + volleyError);

        LoginEvent tmpEvent = LoginEvent.ANALYSTIC_LOGIN_FAILED;
        tmpEvent.setMessage("requestMsgServerAddress failure, error: " + volleyError);
        loginManager.triggerEvent(tmpEvent);
    }
}
