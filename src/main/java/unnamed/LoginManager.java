/*
 * Runs the IM login as one shared instance. A manual or automatic login stores the credentials
 * through SystemConfigPrefs, gets a message-server address (fetched over HTTP or taken from the
 * cache) and opens the socket through CoreSocketManager. verifyShareKey then either checks the
 * stored share key or generates a new one, and both paths end in sending a protobuf LoginReq whose
 * reply leads to onLoginOk or to a failure path. The listener and callback classes call back into
 * the package-private methods here, and triggerEvent both records each step as status and posts it
 * on EventBus. start must run first so that policyEntity exists before a share key is generated.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.prirara.msg.boot.login.status.LoginStatusNotifier;
import com.prirara.msg.protobuf.BaseDefine;
import com.prirara.msg.protobuf.User;
import com.prirara.msg.utils.secret.JniManager;
import com.prirara.msg.utils.secret.PolicyEntity;
import com.prirara.msg.utils.secret.ShareKey;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

/**
 * IM登录管理：请求msg server地址、连接服务器、校验shareKey并发送登录请求。
 */
public class LoginManager extends ContextComponent {
    public static final String TAG = "LoginManager";

    /**
     * Delay of 5000 ms before an automatic login asks again for the server address;
     * handleMsgServerRequestException is the only place that uses it, as that retry delay.
     */
    private final int loginTimeout = 5 * 1000;  //ms

    /**
     * Last event passed to setStatus or triggerEvent; isLoginSuccess needs it to still be
     * LOGIN_SUCCESS.
     */
    private LoginEvent status = LoginEvent.NONE;
    enum LoginType {NONE, AUTO, MANUAL};
    /**
     * AUTO makes failures only change status (and lets the address request be retried); MANUAL
     * makes them reset the credentials and post LOGIN_EXTERNAL_FAILED; NONE makes
     * onServerDisconnected do nothing.
     */
    private LoginType loginType = LoginType.NONE;
    /**
     * Bound to the main looper, so the delayed address retries run on the main thread.
     */
    private Handler handler;
    
    //已成功登录
    private boolean loginSuccess = false;
    //是否正在登录
    private boolean processingLogin = false;

    //shareKey校验超时的最大重试次数
    private final int maxShareKeyRetry = 3;
    //shareKey校验超时的重试次数
    int shareKeyRetryCount = 0;

    private LoginManager() {
        handler = new LoginHandler(this, Looper.getMainLooper());
    }

    private static volatile LoginManager instance = null;

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock make
     * sure only one instance is built, even with concurrent first calls.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Built in start and passed to JniManager.generatorShareKey; it is null until start has run.
     */
    private PolicyEntity policyEntity;
    public PolicyEntity getPolicyEntity() {
        return policyEntity;
    }

    @Override
    public void start() {
        // Clears every login flag so that a fresh start never inherits a half-finished or
        // kicked-out state.
        setLoginType(LoginType.NONE);
        setProcessingLogin(false);
        setKickedOut(false);
        loginSuccess = false;

        // 设置jni生成本地密钥需要的包头长度。
        JniManager.setExtHeaderSize(32);
        // 生成需要的策略对象。
        policyEntity = JniManager.initPolicy(1, 3, 1);
    }

    public void empty() {
        //do nothing
    }

    /**
     * Clears the same flags as start but keeps the existing policyEntity and the JNI header
     * setting.
     */
    public void reset() {
        BootLogger.info(TAG, "reset# ");
        setLoginType(LoginType.NONE);
        setProcessingLogin(false);
        setKickedOut(false);
        loginSuccess = false;
    }

    public void onServerDisconnected() {
        BootLogger.info(TAG, "onServerDisconnected!");
        // Automatic logins only record LOGIN_INTERNAL_FAILED without posting an event or clearing
        // credentials; manual logins go through the full failure path; with type NONE the
        // disconnect is only logged.
        if (isAutoLogin()) {
            //自动登录，只修改状态
            setStatus(LoginEvent.LOGIN_INTERNAL_FAILED);
        } else if (isManualLogin()) {
            //手动登录，通知登录失败
            onLoginFailedAndNotifyApp("\u957f\u8fde\u63a5\u65ad\u5f00\uff01");
        }
    }

    public LoginEvent getStatus() {
        return status;
    }
    /**
     * Unlike triggerEvent, this posts nothing, so subscribers are not told about the change.
     */
    public void setStatus(LoginEvent event) {
        this.status = event;
    }

    public void triggerEvent(LoginEvent event) {
        BootLogger.info(TAG, "triggerEvent# " + event);
        // Status is set before posting, so getStatus already returns this event by the time it is
        // posted.
        setStatus(event);
        EventBus.getDefault().post(event);
    }

    private void setLoginType(LoginType loginType) {
        BootLogger.info(TAG, "setLoginType: " + loginType);
        this.loginType = loginType;
    }

    public boolean isAutoLogin() {
        BootLogger.info(TAG, "isAutoLogin: " + loginType);
        return (loginType == LoginType.AUTO);
    }

    private boolean isManualLogin() {
        BootLogger.info(TAG, "isManualLogin: " + loginType);
        return (loginType == LoginType.MANUAL);
    }

    public boolean isLoginSuccess() {
        BootLogger.info(TAG, "isLoginSuccess# mIsLoginSuccess=" + loginSuccess + ",mStatus=" + status);
        // Both must hold: for example, after a disconnect during an automatic session the status
        // becomes LOGIN_INTERNAL_FAILED, and this returns false even though loginSuccess is still
        // true.
        return loginSuccess && status == LoginEvent.LOGIN_SUCCESS;
    }

    /**
     * 修改正在登陆的标识。
     */
    public void setProcessingLogin(boolean processingLogin) {
        BootLogger.info(TAG, "setProcessingLogin# " + processingLogin);
        this.processingLogin = processingLogin;
    }

    /**
     * 日志中隐藏敏感信息。
     */
    private static String maskSecret(String secret) {
        // A null value stays null, so the log still shows whether a secret was missing without
        // showing its content.
        return secret == null ? null : "***";
    }

    /**
     * 手动登录
     */
    public void login(String userName, long userId, String token, String fileKey) {
        BootLogger.info(TAG, "login# userName=" + userName + ",userId=" + userId + ",token=" + maskSecret(token) + ",fileKey=" + maskSecret(fileKey));
        setLoginType(LoginType.MANUAL);
        // A manual login always requests a fresh server address and never uses the cached one.
        loginInternal(userName, userId, token, fileKey, false);
    }

    /**
     * 保存登录信息后自动登录
     */
    public void autoLogin(String userName, long userId, String token, String fileKey) {
        BootLogger.info(TAG, "autoLogin# userName=" + userName + ",userId=" + userId + ",token=" + maskSecret(token) + ",fileKey=" + maskSecret(fileKey));
        // The credentials are saved first because tryAutoLogin reads them back from
        // SystemConfigPrefs; a null fileKey keeps the one already stored.
        setUserName(userName);
        setUserId(userId);
        setAccessToken(token);
        if (fileKey != null) {
            setFileKey(fileKey);
        }

        tryAutoLogin();
    }

    public void tryAutoLogin() {
        // 正在登录或者已经登录不再继续登录
        if (processingLogin) {
            BootLogger.info(TAG, "autoLogin# return!! mIsProcessingLogin = true, Don't go to login!");
            return;
        } else { //否则表明没有正在登陆
            setProcessingLogin(true);
            //登陆成功，不用登录
            if (isLoginSuccess()) {
                BootLogger.info(TAG, "autoLogin# return!! isLoginSuccess = true, Don't go to login!");
                setProcessingLogin(false);
                return;
            }
            // 判断自动登录时候的登录信息是否合法
            String userName = getUserName();
            long userId = getUserId();
            String token = getAccessToken();
            // Needs a non-empty user name, a userId greater than 0 and a non-empty token; after
            // resetLoginData the userId is -1, so this fails.
            if (!isLoginInfoValid(userName, userId, token)) {
                BootLogger.info(TAG, "autoLogin# return!! LoginInfo invalid! Don't go to login!");
                setProcessingLogin(false);
                return;
            }

            BootLogger.info(TAG, "autoLogin# userName=" + userName + ",userId=" + userId + ",token=" + maskSecret(token));
            setLoginType(LoginType.AUTO);
            loginInternal(userName, userId, token, null, true);
        }
    }

    /**
     * Manual logins store the credentials and always fetch addresses; automatic ones connect
     * straight to a valid cached address and fetch only when there is none.
     */
    private void loginInternal(String userName, long userId, String token, String fileKey, boolean isAutoLogin) {
        setProcessingLogin(true);
        loginSuccess = false;
        setKickedOut(false);

        BootLogger.info(TAG, "loginViaLoginInfoInternal# userName=" + userName + ",userId=" + userId + ",token=" + maskSecret(token) + ",fileKey=" + maskSecret(fileKey));
        if (!isAutoLogin) {
            setUserName(userName);
            setUserId(userId);
            setAccessToken(token);
            if (fileKey != null) {
                setFileKey(fileKey);
            }

            //触发登录事件
            triggerEvent(LoginEvent.LOGIN_BEGIN);

            requestMsgServerAddress(); //请求msg server列表
        } else {
            triggerEvent(LoginEvent.AUTO_LOGIN_BEGIN);

            // Reconnect handling is prepared only on the automatic path; on the manual path
            // onLoginOk prepares it after success.
            ReconnectManager.getInstance().onPrepared();

            //获取本地缓存的ip列表
            ServerAddressManager.MsgServerAddressEntity entity = ServerAddressManager.getInstance().getMsgServer();

            //不为空，直接连接服务器
            if (ServerAddressManager.MsgServerAddressEntity.isValid(entity)) {
                CoreSocketManager.getInstance().connectToServer(entity.getIp(), entity.getPort());
            } else { //没有本地缓存的ip地址
                //请求msg server列表
                requestMsgServerAddress();
            }
        }

        // Posted after either branch has started its request or connection, so it follows
        // LOGIN_BEGIN or AUTO_LOGIN_BEGIN.
        triggerEvent(LoginEvent.LOGIN_ING);
    }

    /**
     * 用户在主动退出应用的时候
     */
    public void logout() {
        BootLogger.info(TAG, "logout# ");
        // Unlike kickOut, this leaves kickedOut unchanged.
        resetLoginData();
        clearShareKey();
    }

    /**
     * 被踢出时，重置登录数据并设置被踢标志
     */
    public void kickOut() {
        BootLogger.info(TAG, "kickOut# ");
        resetLoginData();
        // resetLoginData does not touch kickedOut, so the flag set here survives the reset.
        setKickedOut(true);
        clearShareKey();
    }

    /**
     * 使用已保存的登录信息重新登录
     */
    public void reLogin() {
        // loginType is left as it was, so any later failure is handled as automatic or manual
        // according to the previous login.
        setProcessingLogin(true);
        setKickedOut(false);
        if (hasValidLoginInfo()) {
            BootLogger.info(TAG, "reLogin# go to requestMsgServerAddress");
            requestMsgServerAddress();
        } else {
            BootLogger.info(TAG, "reLogin# login info is invalid!!");
            onLoginFailedAndNotifyApp("reLogin# \u91cd\u65b0\u767b\u5f55\u65f6\u767b\u5f55\u4fe1\u606f\u65e0\u6548");
        }
    }

    /**
     * 请求msg server地址
     */
    final void requestMsgServerAddress() {

        //正在请求msg中转服务器地址
        triggerEvent(LoginEvent.REQUESTING_SERVER_ADDRESS);

        //标记正在登录
        setProcessingLogin(true);

        // This string is only logged; the request below sends the same two values through params.
        String requestUrl = ServerUrls.routeUrl + "?sdk_version=9017&uid=" + getUserId();
        BootLogger.info(TAG, "requestMsgServerAddress# " + requestUrl);
        String urlTag = "IMSDKHttpTag";
        Map<String, String> params = new HashMap<>();
        params.put("sdk_version", String.valueOf(9017));
        params.put("uid", String.valueOf(getUserId()));

        // Both listeners keep this manager and report the outcome through
        // handleMsgServerRequestException, connectMsgServer and triggerEvent.
        HttpManager2.getInstance().getRequest(ServerUrls.routeUrl, null, params, urlTag, context, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                new MsgServerAddressResponseListener(this), new MsgServerAddressErrorListener(this));
    }

    /**
     * 无法获取到有效的msg 服务器地址。
     */
    final void handleMsgServerRequestException(String errorMsg) {
        BootLogger.info(TAG, "handleMsgServerRequestException# errorMsg: " + errorMsg);

        // A valid cached address is used in place of the failed fetch, and no failure event is
        // posted in that case.
        ServerAddressManager.MsgServerAddressEntity entity = ServerAddressManager.getInstance().getMsgServer();

        if (ServerAddressManager.MsgServerAddressEntity.isValid(entity)) {
            connectMsgServer(entity);
        } else {
            BootLogger.info(TAG, "handleMsgServerRequestException# local ip is invalid!");

            //状态设为请求消息服务器地址失败
            triggerEvent(LoginEvent.REQUEST_MSG_SERVER_ADDRESS_FAILED);

            if (isAutoLogin()) {
                //当前处于有网络状态
                if(NetworkUtils.isNetworkAvailable(context)) {
                    //延迟后重新请求
                    handler.postDelayed(new RetryMsgServerAddressTask(this), loginTimeout);
                } else {
                    triggerEvent(LoginEvent.LOGIN_INTERNAL_FAILED);
                }
            } else {
                onLoginFailedAndNotifyApp("\u8bf7\u6c42msg server IP\u5217\u8868\u5931\u8d25\uff01" + errorMsg);
            }
        }
    }

    void connectMsgServer(ServerAddressManager.MsgServerAddressEntity addressList) {
        // An invalid address is only logged, so no failure event is posted from here.
        if ( ! ServerAddressManager.MsgServerAddressEntity.isValid(addressList)) {
            BootLogger.info(TAG, "connectMsgServer# invalid hosts!!!!!");
        } else {
            String host = addressList.getIp();
            int port = addressList.getPort();

            BootLogger.info(TAG, "connectMsgServer#  host: " + host + ":" + port);
            CoreSocketManager.getInstance().connectToServer(host, port);
        }
    }

    public void verifyShareKey() {
        // A stored key shorter than 32 bytes counts as missing; each getShareKey call reads the
        // key again from SystemConfigPrefs.
        if (getShareKey() == null || getShareKey().shareKey.length < 32) {
            BootLogger.info(TAG, "verifyShareKey# local share key doesn't exist! Generate new one!");
            generateNewShareKey();
        } else {
            BootLogger.info(TAG, "verifyShareKey# local share key already exists!");
            requestVerifyShareKey();
        }
    }

    /**
     * Needs policyEntity from start. setShareKey hands the new key to both the socket layer and
     * prefs before getShareKey reads it back for sending.
     */
    public void generateNewShareKey() {
        BootLogger.info(TAG, "generateNewShareKey#");

        setProcessingLogin(true);

        // 本地获取cer证书
        String path = getCerFilePath(context);
        // 生成分享密钥
        ShareKey shareKey = JniManager.generatorShareKey(path, policyEntity);
        // 设置分享密钥
        setShareKey(shareKey);

        // 发送一个ecc包
        CoreSocketManager.getInstance().sendPkeyPacket(getShareKey().pkeyPacket);
        // 带更新shareKey标识的登录请求
        requestLoginViaLoginInfo(getUserName(), getUserId(), getAccessToken(), true);
    }

    /**
     * Unzips EccSite.zip from the assets into the app files directory only when the EccSite folder
     * is missing; an IOException is logged and the path is still returned.
     */
    private static String getCerFilePath(Context context) {
        AssetManager assetManager = context.getAssets();
        File unZipFile = null;
        try {
            File fileDir = context.getFilesDir();
            String parentPath = fileDir.getAbsolutePath();
            unZipFile = new File(parentPath + File.separator + "EccSite");
            if (!unZipFile.exists())
                ZipUtils.unzipStream(assetManager.open("EccSite.zip"), parentPath);
        } catch (IOException e) {
            BootLogger.info(TAG, "getCerFilePath#get assets inputStream ioexception");
        }
        return unZipFile.getAbsolutePath();
    }

    /**
     * 校验本地shareKey的正确性。
     */
    final void requestVerifyShareKey() {

        // The outcome arrives in ShareKeyVerifyCallback, which either continues with the login
        // request, generates a new key, retries, or fails the login.
        setProcessingLogin(true);
        // 检验本地SharKey是否有效。
        CoreSocketManager.getInstance().sendShareKeyRequest(getUserId(), new ShareKeyVerifyCallback(this));
    }

    /**
     * 发送登录请求
     */
    void requestLoginViaLoginInfo(final String userName, final long userId, final String token, final boolean shareKeyUpdate) {
        BootLogger.info(TAG, "requestLoginViaLoginInfo#");

        triggerEvent(LoginEvent.LOGIN_ING);

        // An empty token is only logged; the request is still built and sent with it.
        if (TextUtils.isEmpty(token)) {
            BootLogger.info(TAG, "requestLoginViaLoginInfo# token is null!!!!");
        }

        setProcessingLogin(true);

        User.LoginReq.Builder loginReq = User.LoginReq.newBuilder();
        loginReq.setUserId(userId)
                .setUserName(userName)
                .setAccessToken(token)
                .setDeviceType(BaseDefine.ClientType.ANDROID)
                .setDeviceId(DeviceInfo.getImei(context))
                .setDeviceName(DeviceInfo.getBrand() + " " + DeviceInfo.getModel())
                .setClientVersion("1.0.0")
                .setUpdateShareKey(shareKeyUpdate);
        User.LoginReq val = loginReq.build();

        CoreSocketManager.getInstance().sendRequest(val, 1, 4, new LoginRequestCallback(this));
    }

    void onLoginRspReceived(User.LoginRsp resp) {
        BootLogger.info(TAG, "onRequestLoginViaLoginInfoSuccess");
        // A null reply is treated as a decode failure, automatic or manual according to loginType.
        if (resp == null) {
            BootLogger.info(TAG, "onRequestLoginViaLoginInfoSuccess# decode LoginResponse failed");

            if (isAutoLogin()) { //自动登录失败
                triggerEvent(LoginEvent.LOGIN_INTERNAL_FAILED);
            } else { //手动登录失败
                onLoginFailedAndNotifyApp("Token\u767b\u5f55\u6821\u9a8cToken\uff0conSuccess\uff0cToken\u5176\u4ed6\u539f\u56e0\u9a8c\u8bc1\u5931\u8d25\uff01");
            }
        } else {
            User.ResultType result = resp.getResultCode();
            BootLogger.info(TAG, "onRequestLoginViaLoginInfoSuccess# ResultType:" + result);
            switch (result) {
                case REFUSE_REASON_NONE: {
                    // The user id returned by the server overwrites the stored one before the
                    // success handling.
                    setUserId(resp.getUserId());
                    onLoginOk();
                    break;
                }

                //token 验证失败
                case REFUSE_REASON_TOKEN_VALIDATE_FAILED: {
                    BootLogger.info(TAG, "onRequestLoginViaLoginInfoSuccess# login msg server failed, token validate failed, result:" + result);
                    String errorInfo = resp.getResultString();
                    long lastLoginTime = resp.getLastLoginAt();
                    setProcessingLogin(false);
                    // A rejected token clears the credentials and the share key, so a later
                    // tryAutoLogin stops at the validity check; the event carries the server text
                    // and the last login time.
                    resetLoginData();
                    clearShareKey();
                    LoginEvent tmpEvent = LoginEvent.LOGIN_TOKEN_INVALID;
                    tmpEvent.setMessage(errorInfo);
                    tmpEvent.setTime(lastLoginTime);
                    triggerEvent(tmpEvent);
                    break;
                }

                //token 过期
                case REFUSE_REASON_TOKEN_EXPIRED: {
                    BootLogger.info(TAG, "onRequestLoginViaLoginInfoSuccess# login msg server failed, token validate failed, result:" + result);
                    setProcessingLogin(false);
                    resetLoginData();
                    clearShareKey();
                    triggerEvent(LoginEvent.LOGIN_TOKEN_EXPIRED);
                    break;
                }

                case REFUSE_REASON_MSG_SERVER_FULL: //msg server 已达最大负载，切换到下一个服务器
                case REFUSE_REASON_REQUEST_ERROR:
                case REFUSE_REASON_SERVER_ERROR:
                case REFUSE_REASON_NO_DB_SERVER: {
                    String errorInfo = "login msg server failed, db validate failed, result:" + result;
                    BootLogger.info(TAG, "onRequestLoginViaLoginInfoSuccess# " + errorInfo);
                    BootLogger.info(TAG, "onRequestLoginViaLoginInfoSuccess# login msg server failed, Server error, Switch to next IP");
                    // Moves to the next cached server before reporting, so the next attempt that
                    // uses the cache connects to a different address.
                    ServerAddressManager.getInstance().nextMsgServer();

                    LoginEvent tmpEvent = LoginEvent.ANALYSTIC_LOGIN_FAILED;
                    tmpEvent.setMessage(errorInfo);
                    triggerEvent(tmpEvent);

                    if (isAutoLogin()) { //自动登录失败
                        triggerEvent(LoginEvent.LOGIN_INTERNAL_FAILED);
                    } else { //手动登录失败
                        onLoginFailedAndNotifyApp("Token\u767b\u5f55\u6821\u9a8cToken\uff0conSuccess\uff0cToken\u5176\u4ed6\u539f\u56e0\u9a8c\u8bc1\u5931\u8d25\uff01");
                    }
                    break;
                }
                //其他错误
                default: {
                    String errorInfo = "login msg server inner failed, result:" + result;
                    BootLogger.info(TAG, "onRequestLoginViaLoginInfoSuccess# " + errorInfo);
                    LoginEvent tmpEvent = LoginEvent.ANALYSTIC_LOGIN_FAILED;
                    tmpEvent.setMessage(errorInfo);
                    triggerEvent(tmpEvent);

                    if (isAutoLogin()) { //自动登录失败
                        triggerEvent(LoginEvent.LOGIN_INTERNAL_FAILED);
                    } else { //手动登录失败
                        onLoginFailedAndNotifyApp("Token\u767b\u5f55\u6821\u9a8cToken\uff0conSuccess\uff0cToken\u5176\u4ed6\u539f\u56e0\u9a8c\u8bc1\u5931\u8d25\uff01");
                    }
                    break;
                }
            }
        }
    }

    /**
     * 真正登录服务器成功
     */
    private void onLoginOk() {
        BootLogger.info(TAG, "onLoginOk#");

        // loginType becomes AUTO, so later disconnects and failures are handled as automatic and
        // do not clear the stored credentials.
        loginSuccess = true;
        setProcessingLogin(false);
        setLoginType(LoginType.AUTO);
        setKickedOut(false);

        // Heartbeat and reconnect are prepared before LOGIN_SUCCESS is posted.
        HeartbeatManager.getInstance().onPrepared();

        ReconnectManager.getInstance().onPrepared();

        triggerEvent(LoginEvent.LOGIN_SUCCESS);
        // The app process hears that the login is complete (and sends what waited for it).
        LoginStatusNotifier.sendCompletedStatus(context);
    }

    /**
     * 登录失败。
     */
    final void onLoginFailedAndNotifyApp(String message) {
        BootLogger.info(TAG, "onLoginFailedAndNotifyApp# message = " + message);

        // The data is cleared before the event is posted, so subscribers to LOGIN_EXTERNAL_FAILED
        // already see empty credentials and processingLogin false.
        resetLoginData(); //清空所有登录数据
        setProcessingLogin(false);

        LoginEvent tmpEvent = LoginEvent.LOGIN_EXTERNAL_FAILED;
        tmpEvent.setMessage(message);
        triggerEvent(tmpEvent);

        setLoginType(LoginType.NONE);
    }

    public void requestCertDownloadAddress() {
        BootLogger.info(TAG, "requestCertDownloadAddress#");

        // This listener is passed into CertDownloadResponseListener, which receives the HTTP
        // reply; errors go to CertDownloadErrorListener.
        CertDownloadListener stringListener = new CertDownloadListener(this);

        Map<String, String> internalParams = new HashMap<>();
        // The access token goes in the internal parameter map; the external map is sent empty.
        internalParams.put("access_token", getAccessToken());

        Map<String, String> externalParams = new HashMap<>();
        HttpManager2.getInstance().getRequest(ServerUrls.downloadCertUrl,
                internalParams, externalParams, "IMSDKHttpTag", context,
                SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                new CertDownloadResponseListener(this, stringListener), new CertDownloadErrorListener(this));

        BootLogger.info(TAG, "requestCertDownloadAddress# begin!");
    }

    public void resetLoginData() {
        BootLogger.info(TAG, "resetLoginData!!");

        setUserName(null);
        // userId -1 makes isLoginInfoValid fail. The share key is not cleared here, so logout,
        // kickOut and the token-failure cases clear it separately.
        setUserId(-1);
        setAccessToken(null);
        setFileKey((String) null);

        ServerAddressManager.getInstance().reset();

        setLoginType(LoginType.NONE);
    }

    /*******************************相关状态获取*******************************/

    public boolean hasValidLoginInfo() {
        return isLoginInfoValid(getUserName(), getUserId(), getAccessToken());
    }

    /**
     * 判断登陆的信息是否合法
     *
     * @param userName 账号名
     * @param userId   账号Id
     * @param token    访问token
     * @return 是否合法
     */
    private boolean isLoginInfoValid(String userName, long userId, String token) {
        boolean isValid = !TextUtils.isEmpty(userName) && (userId > 0) && !TextUtils.isEmpty(token);
        BootLogger.info(TAG, "isLoginInfoValid = " + isValid);
        return isValid;
    }


    /*******************************相关状态管理*******************************/

    public void setUserName(String userName) {
        // Credentials are not kept in fields; each setter and getter below goes straight through
        // SystemConfigPrefs with the component's context.
        SystemConfigPrefs.setUserName(context, userName);
    }

    public String getUserName() {
        return SystemConfigPrefs.getUserName(context);
    }

    public void setUserId(long userId) {
        SystemConfigPrefs.setUserId(context, userId);
    }

    public long getUserId() {
        return SystemConfigPrefs.getUserId(context);
    }

    public void setAccessToken(String token) {
        SystemConfigPrefs.setToken(context, token);
    }

    public String getAccessToken() {
        return SystemConfigPrefs.getToken(context);
    }

    public void setFileKey(String fileKey) {
        SystemConfigPrefs.setFileKey(context, fileKey);
    }

    public String getFileKey() {
        return SystemConfigPrefs.getFileKey(context);
    }


    public void clearShareKey() {
        BootLogger.info(TAG, "clearShareKey# ");
        setShareKey(null);
    }

    /*******************************CoreSocket相关属性*******************************/
    public void setShareKey(ShareKey shareKey) {
        BootLogger.info(TAG, "setShareKey# shareKey: " + shareKey);
        // The key goes to both the socket layer and prefs, so a null from clearShareKey clears
        // both.
        CoreSocketManager.getInstance().updateShareKey(shareKey);
        SystemConfigPrefs.setShareKey(context, shareKey);
    }

    public ShareKey getShareKey() {
        return SystemConfigPrefs.getShareKey(context);
    }

    public String getSavedDeviceInfo() {
        // Returns the cached message-server data string kept by SystemConfigPrefs.
        return SystemConfigPrefs.getMsgServerDataCache(context);
    }

    /**
     * Held only in memory; kickOut sets it, and start, reset, loginInternal, reLogin and onLoginOk
     * clear it.
     */
    private boolean kickedOut = false;

    public boolean getKickedOut() {
        return kickedOut;
    }
    public void setKickedOut(boolean isKickedOut) {
        this.kickedOut = isKickedOut;
    }

}
