/*
 * Receives the outcome of the LoginReq sent by requestLoginViaLoginInfo. A reply is parsed as a
 * LoginRsp and handed to onLoginRspReceived. Parse errors, failures and timeouts each first post
 * ANALYSTIC_LOGIN_FAILED with a message. The login then fails as automatic (LOGIN_INTERNAL_FAILED
 * only) or manual (credentials cleared and LOGIN_EXTERNAL_FAILED), according to the manager's
 * loginType.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.prirara.msg.protobuf.User;

//功能：登录请求的回调，解析LoginRsp
class LoginRequestCallback extends PacketListener {

    final LoginManager loginManager;

    LoginRequestCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onSuccess(Object response) {
        try {
            BootLogger.info(LoginManager.TAG, "requestLoginViaLoginInfo# Success");
            // The response must be a CodedInputStream; a different type, a parse error or an
            // exception thrown inside onLoginRspReceived all end up in the catch below.
            User.LoginRsp resp = User.LoginRsp.parseFrom((CodedInputStream) response);

            loginManager.onLoginRspReceived(resp);
        } catch (Exception e) {
            BootLogger.info(LoginManager.TAG, "requestLoginViaLoginInfo# failed! exception " + e);

            LoginEvent tmpEvent = LoginEvent.ANALYSTIC_LOGIN_FAILED;
            tmpEvent.setMessage("requestLoginViaLoginInfo# failed! exception " + e);
            loginManager.triggerEvent(tmpEvent);

            if (loginManager.isAutoLogin()) { //自动登录解析失败
                loginManager.triggerEvent(LoginEvent.LOGIN_INTERNAL_FAILED);
            } else { //手动登录解析失败
                loginManager.onLoginFailedAndNotifyApp("Token\u767b\u5f55\u6821\u9a8cToken\uff0conSuccess\uff0c\u89e3\u6790\u6570\u636e\u5931\u8d25\uff01");
            }
        }
    }

    @Override
    public void onFailure() {
        BootLogger.info(LoginManager.TAG, "requestLoginViaLoginInfo# onFailed");

        LoginEvent tmpEvent = LoginEvent.ANALYSTIC_LOGIN_FAILED;
        tmpEvent.setMessage("Token\u767b\u5f55\u6821\u9a8cToken\uff0conFailed\uff0c\u670d\u52a1\u5668\u8fd4\u56de\u2018\u8bf7\u6c42\u5931\u8d25\u2019\uff01");
        loginManager.triggerEvent(tmpEvent);

        if (loginManager.isAutoLogin()) { //自动登录失败
            loginManager.triggerEvent(LoginEvent.LOGIN_INTERNAL_FAILED);
        } else {//手动登录失败
            loginManager.onLoginFailedAndNotifyApp("Token\u767b\u5f55\u6821\u9a8cToken\uff0conFailed\uff0c\u670d\u52a1\u5668\u8fd4\u56de\u2018\u8bf7\u6c42\u5931\u8d25\u2019\uff01");
        }
    }

    @Override
    public void onTimeout() {
        BootLogger.info(LoginManager.TAG, "requestLoginViaLoginInfo# timeout");

        LoginEvent tmpEvent = LoginEvent.ANALYSTIC_LOGIN_FAILED;
        tmpEvent.setMessage("Token\u767b\u5f55\u6821\u9a8cToken\uff0conTimeout\uff0c\u8bf7\u6c42\u8d85\u65f6\uff01");
        loginManager.triggerEvent(tmpEvent);

        if (loginManager.isAutoLogin()) { //自动登录超时
            loginManager.triggerEvent(LoginEvent.LOGIN_INTERNAL_FAILED);
        } else {//手动登录超时
            loginManager.onLoginFailedAndNotifyApp("Token\u767b\u5f55\u6821\u9a8cToken\uff0conTimeout\uff0c\u8bf7\u6c42\u8d85\u65f6\uff01");
        }
    }
}
