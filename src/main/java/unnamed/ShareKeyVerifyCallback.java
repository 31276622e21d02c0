/*
 * Receives the socket reply to the share-key check. Success resets the retry count and sends the
 * login request without a key update. Failure makes an automatic login generate a new key and
 * fails a manual one. Timeouts on an automatic login re-verify up to three times and then ask for
 * a reconnect, while a manual login fails at once.
 */
package unnamed;

class ShareKeyVerifyCallback extends PacketListener {
    final LoginManager loginManager;

    ShareKeyVerifyCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onSuccess(Object response) {
        BootLogger.info(LoginManager.TAG, "requestVerifyShareKey# Success");

        //恢复重试次数为0
        loginManager.shareKeyRetryCount = 0;

        //shareKey验证成功，继续走登录流程
        loginManager.requestLoginViaLoginInfo(loginManager.getUserName(), loginManager.getUserId(), loginManager.getAccessToken(), false);
    }

    @Override
    public void onFailure() {
        BootLogger.info(LoginManager.TAG, "requestVerifyShareKey# Failed");

        //恢复重试次数为0
        loginManager.shareKeyRetryCount = 0;

        //shareKey验证失败
        if (loginManager.isAutoLogin()) { //自动登录：生成新密钥
            // A rejected stored key is replaced: generateNewShareKey sends a new key packet and a
            // login request with updateShareKey true.
            loginManager.generateNewShareKey();
        } else {//手动登录失败
            loginManager.onLoginFailedAndNotifyApp("\u767b\u5f55\u9a8c\u8bc1shareKey\u5931\u8d25" );
        }
    }

    @Override
    public void onTimeout() {
        BootLogger.info(LoginManager.TAG, "requestVerifyShareKey# timeout");
        if (loginManager.isAutoLogin()) { //自动登录超时
            // The counter goes up after each resend, so counts 0, 1 and 2 give three re-checks;
            // the fourth timeout reconnects after 1000 ms and leaves the count at 3 until a
            // success or failure resets it.
            if(loginManager.shareKeyRetryCount < 3) { //再次校验
                loginManager.requestVerifyShareKey();
                loginManager.shareKeyRetryCount++;
            } else { //校验3次超时后，重新建立连接
                CoreSocketManager.getInstance().reconnectToServerDelayed(1000);
            }
        } else {//手动登录超时
            loginManager.onLoginFailedAndNotifyApp("\u767b\u5f55\u9a8c\u8bc1shareKey\u8d85\u65f6");
        }
    }
}
