/*
 * Keeps the signed-in user's name, id, tokens and keys in SystemConfigPrefs, reached through the
 * context that BaseManager.start attaches, so every accessor depends on start having run. login
 * and updateLoginInfoAndLogin save the credentials, hand them to CoreServiceProxy, open the user's
 * DbInterface and post a local success event. Events are posted only through triggerEvent, which
 * also records them in loginState. Log-out and a server kick, routed here by PacketDispatcher,
 * both end by wiping the stored login data; whether a user counts as logged in is read from
 * DbInterface, not from these flags.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;
import android.os.RemoteException;
import android.text.TextUtils;

import com.prirara.msg.boot.remote.CoreServiceProxy;
import com.prirara.msg.protobuf.BaseDefine;
import com.prirara.msg.protobuf.User;
import com.prirara.msg.utils.secret.ShareKey;

/**
 * 说明：登陆管理类
 */
public class LoginManager2 extends BaseManager
{
    /**
     * login and updateLoginInfoAndLogin only ever set this to true; calling them with false leaves
     * an earlier true in place.
     */
    private boolean passwordLogin = false;
    private boolean kickedOut = false;
    private boolean loginChecked = false;
    private boolean reloginPending = false;
    private LoginEvent2 loginState = LoginEvent2.NONE;

    private SdkLogger logger = SdkLoggerFactory.getLoggerFor(LoginManager2.class);

    private static LoginManager2 instance = new LoginManager2();

    public static LoginManager2 getInstance()
    {
        return instance;
    }

    public LoginManager2()
    {
        logger.logFormatted("login#creating IMLoginManager");
    }

    /**
     * 是否[用户密码]登录设置
     */
    public void setPasswordLogin(boolean flag)
    {
        this.passwordLogin = flag;
    }

    @Override
    public void onStart()
    {
        // Only loginState is reset here; kickedOut and the other flags survive a restart until
        // resetFlags runs.
        loginState = LoginEvent2.NONE;
    }

    public void resetFlags()
    {
        kickedOut = false;
        loginChecked = false;
        reloginPending = false;
        loginState = LoginEvent2.NONE;
    }

    /**
     * 清空LoginManager中缓存的登录信息
     */
    public void resetLoginData()
    {
        logger.infoToFile("IMLoginManager", "resetLoginData");

        FriendManager.getInstance().refreshFriendVersion();
        CircleManager.getInstance().clearCircleVersion();

        // The stored identity goes back to values validateLoginInfo rejects: a null name and
        // token, and user id -1, which fails its userId > 0 test.
        setUserName(null);
        setUserId(-1);
        setLoginToken(null);
        setLoginTokenTime(-1);
        setRefreshToken(null);
        setRefreshTokenTime(-1);
        SystemConfigPrefs.setUserId(context, -1);

        // Cached server addresses and the group, friend and circle caches are cleared as well; the
        // share key and file key stay stored, and onKickOut clears the share key itself.
        ServerAddressManager.getInstance().reset();
        GroupManager.getInstance().clearCache();
        FriendManager.getInstance().clearCache();
        CircleManager.getInstance().clearCircleCache();
    }

    public void triggerEvent(LoginEvent2 event)
    {
        logger.infoToFile("IMLoginManager", "triggerEvent = " + event);

        loginState = event;

        EventBus.getDefault().post(event);
    }

    public void logOut()
    {
        logger.infoToFile("IMLoginManager", "login#logOut");

        requestLogOut();
    }

    /**
     * 请求注销
     */
    private void requestLogOut()
    {
        BaseDefine.Empty data = BaseDefine.Empty.newBuilder().build();

        // An empty body goes to service 1, command 6 with no listener; the reply comes back as
        // service 1, command 7, which PacketDispatcher.dispatchUser routes to onLogOutResponse.
        SocketManager.getInstance().sendRequest(data, 1, 6);

        CoreServiceProxy.instance().logout();

        // Local data is wiped without waiting for the server's reply, so the logout completes even
        // if no reply ever arrives.
        resetLoginData();

        triggerEvent(LoginEvent2.LOG_OUT_BEGIN);
        // The core service's logout and the local reset above ran in place: the logout is complete.
        triggerEvent(LoginEvent2.LOG_OUT_COMPLETE);

        logger.infoToFile("IMLoginManager", "reqLogOut#send logout finish message");
    }

    /**
     * 注销回复的返回
     */
    public void onLogOutResponse(User.LogoutRsp logoutRsp)
    {
        // Nothing here changes state; requestLogOut has already reset the data without waiting for
        // this reply.
        int resultCode = logoutRsp.getResultCode();

        logger.infoToFile("IMLoginManager", "onRepLogOut#send logout finish message, result code:" + resultCode);
    }

    public void login(String userName, long userId, String loginToken, boolean isPasswordLogin)
    {
        logger.infoToFile("IMLoginManager", "login# userName = " + userName + ", isPasswordLogin = " + isPasswordLogin);

        if (isPasswordLogin)
        {
            setPasswordLogin(true);
        }

        setUserName(userName);
        setUserId(userId);
        setLoginToken(loginToken);

        try
        {
            CoreServiceProxy.instance().login(userName, userId, loginToken, null);
        }
        catch (RemoteException e)
        {
            // A RemoteException is printed and swallowed, so the database still opens and
            // LOCAL_LOGIN_SUCCESS is still posted even when the core service call failed.
            e.printStackTrace();
        }

        // 本地登陆: the user's message database opens with the saved credentials.
        DbInterface.getInstance().init(context, userId);
        // isLoggedIn and SocketManager's per-packet check both read DbInterface.isInitOk, so
        // received packets are dispatched only once that init has succeeded; this event is posted
        // either way.
        triggerEvent(LoginEvent2.LOCAL_LOGIN_SUCCESS);
    }

    /**
     * 更新登录信息并登录
     */
    public void updateLoginInfoAndLogin(String userName, long userId, String loginToken, boolean isPasswordLogin)
    {
        logger.infoToFile("IMLoginManager", "updateLoginInfoAndLogin# userName = " + userName + ", isPasswordLogin = " + isPasswordLogin);

        // 设置是使用密码登录
        if (isPasswordLogin)
        {
            setPasswordLogin(true);
        }

        setUserName(userName);
        setUserId(userId);
        setLoginToken(loginToken);

        try
        {
            // Same sequence as login, but through the core service's updateLoginInfoAndLogin; a
            // RemoteException is likewise printed and swallowed, and LOCAL_TOKEN_LOGIN_SUCCESS is
            // posted instead.
            CoreServiceProxy.instance().updateLoginInfoAndLogin(userName, userId, loginToken, null);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }

        // 本地token登陆: the stored user's message database opens again.
        DbInterface.getInstance().init(context, userId);
        triggerEvent(LoginEvent2.LOCAL_TOKEN_LOGIN_SUCCESS);
    }

    /**
     * 被踢的回复
     */
    public void onKickOut(User.KickUser user)
    {
        // The user id from the packet is only logged; it is not compared with the stored user id.
        long userId = user.getUserId();
        User.KickReasonType type = user.getKickReason();

        logger.infoToFile("IMLoginManager", "onKickOut# " + userId + ", " + type);

        // A BLOCK reason posts KICKED_OUT_BLOCK with no details; any other reason posts KICKED_OUT
        // carrying the packet's device name, login time and text.
        if (type == User.KickReasonType.BLOCK)
        {
            logger.infoToFile("IMLoginManager", "loginPacketDispatcher# kickout block");

            triggerEvent(LoginEvent2.KICKED_OUT_BLOCK);
        }
        else
        {
            logger.infoToFile("IMLoginManager", "loginPacketDispatcher# kickout");

            String deviceName = user.getDeviceName();
            long loginTime = user.getLoginTime();
            String text = user.getText();

            LoginEvent2 event = LoginEvent2.KICKED_OUT;
            event.setLoginTime(loginTime);
            event.setDeviceName(deviceName);
            event.setText(text);

            triggerEvent(event);
        }

        // Subscribers receive two events in order: the kick event first, then KICKED_OUT_RESET,
        // which is posted only after the share key and login data are wiped and kickedOut is set.
        clearShareKey();

        // 清空LoginManager中的用户登录数据
        resetLoginData();
        kickedOut = true;
        triggerEvent(LoginEvent2.KICKED_OUT_RESET);
    }

    /**
     * 登录状态判断
     */
    public boolean isLoggedIn()
    {
        return DbInterface.getInstance().isInitOk();
    }

    /**
     * 检查登录信息是否有效
     */
    public boolean isLoginInfoValid()
    {
        return validateLoginInfo(getUserName(), getUserId(), getLoginToken());
    }

    /**
     * 验证登录信息是否存在
     */
    private boolean validateLoginInfo(String userName, long userId, String token)
    {
        boolean valid = false;

        // Example: name "a", id 0, token "t" gives false, because 0 fails userId > 0; a null or
        // empty name or token fails TextUtils.isEmpty in the same way.
        if (!TextUtils.isEmpty(userName) && userId > 0 && !TextUtils.isEmpty(token))
        {
            valid = true;
        }

        logger.infoToFile("IMLoginManager", "isLoginInfoValid = " + valid);

        return valid;
    }

    /**
     * Each accessor below reads or writes SystemConfigPrefs through the attached context and keeps
     * no copy in this object.
     */
    public long getUserId()
    {
        return SystemConfigPrefs.getUserId(context);
    }

    public void setUserId(long userId)
    {
        SystemConfigPrefs.setUserId(context, userId);
    }

    public String getUserName()
    {
        return SystemConfigPrefs.getUserName(context);
    }

    public void setUserName(String loginName)
    {
        SystemConfigPrefs.setUserName(context, loginName);
    }

    public String getLoginToken()
    {
        return SystemConfigPrefs.getToken(context);
    }

    public void setLoginToken(String token)
    {
        logger.infoToFile("IMLoginManager", "setLoginToken, empty = " + TextUtils.isEmpty(token));
        SystemConfigPrefs.setToken(context, token);
    }

    public void setRefreshToken(String refreshToken)
    {
        logger.infoToFile("IMLoginManager", "setRefreshToken, empty = " + TextUtils.isEmpty(refreshToken));
        SystemConfigPrefs.setRefreshToken(context, refreshToken);
    }

    public String getRefreshToken()
    {
        return SystemConfigPrefs.getRefreshToken(context);
    }

    public void setLoginTokenTime(long tokenTime)
    {
        SystemConfigPrefs.setTokenExpiresAt(context, tokenTime);
    }

    public long getLoginTokenTime()
    {
        return SystemConfigPrefs.getTokenExpiresAt(context);
    }

    public void setRefreshTokenTime(long refreshTokenTime)
    {
        SystemConfigPrefs.setRefreshTokenExpiresAt(context, refreshTokenTime);
    }

    public String getFileKey()
    {
        return SystemConfigPrefs.getFileKey(context);
    }

    public void setFileKey(String fileKey)
    {
        SystemConfigPrefs.setFileKey(context, fileKey);
        CoreServiceProxy.instance().setFileKey(fileKey);
    }

    public void clearShareKey()
    {
        logger.infoToFile("IMLoginManager", "clearShareKey# ");

        // SocketManager also calls this for every received packet whose type is not 0;
        // sendSecretPacket reads the key back and sends nothing when getShareKey returns null.
        SystemConfigPrefs.setShareKey(context, null);//清空本地对称密钥
    }

    public void setShareKey(ShareKey key)
    {
        SystemConfigPrefs.setShareKey(context, key);
    }

    public ShareKey getShareKey()
    {
        return SystemConfigPrefs.getShareKey(context);
    }
}
