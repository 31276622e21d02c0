/*
 * Login, logout and kick-out states that LoginManager2.triggerEvent records and posts on EventBus;
 * SocketManager also posts LOG_OUT_COMPLETE_INTERNAL after a drain pass. Besides its name, each
 * constant carries a device name, login time and text, which onKickOut fills in on KICKED_OUT
 * before posting it.
 */
package unnamed;

public enum LoginEvent2
{
    NONE,

    LOGINING,

    // 开始执行登陆操作
    LOGIN_BEGIN,

    /***********************登陆事件*************************/

    /**
     * 开始token登陆
     */
    LOGIN_VIA_TOKEN_BEGIN,

    /**
     * 本地token登陆成功
     */
    LOCAL_TOKEN_LOGIN_SUCCESS,

    /**
     * 登陆鉴权成功
     */
    LOGIN_OK,

    /**
     * 内部错误
     */
    LOGIN_INNER_FAILED,

    /**
     * 登陆鉴权失败
     */
    LOGIN_AUTH_FAILED,

    /**
     * Posted by LoginManager2.requestLogOut just before LOG_OUT_COMPLETE, once the core service
     * logout and the local reset have run.
     */
    LOG_OUT_BEGIN,

    /**
     * 注销完成（内部全部注销完成）
     */
    LOG_OUT_COMPLETE_INTERNAL,

    LOG_OUT_COMPLETE,

    LOGIN_PROGRESS_FAILED,

    /**
     * token无效
     */
    LOGIN_TOKEN_INVALID,

    // 登陆Token过期
    LOGIN_TOKEN_EXPIRED,

    /**
     * 协商密钥无效
     */
    SHARE_KEY_INVALID,

    /*********************Local Login********************/

    /**
     * 本地登陆验证成功
     */
    LOCAL_LOGIN_SUCCESS,

    /**
     * 请求MsgServer的链接
     */
    LOCAL_LOGIN_MSG_SERVICE,

    /**
     * 登陆检测消息服务器状态
     */
    LOGIN_CHECK_SERVICE_STATUS,


    SERVICE_STATUS_OK,

    /**
     * 重连成功
     */
    RELOGIN_OK,


    KICKED_OUT,

    /**
     * 提示被服务端封禁
     */
    KICKED_OUT_BLOCK,

    KICKED_OUT_RESET,

    /**
     * 登录成功
     */
    LOGIN_SUCCESS,

    @Deprecated
            FILE_KEY_ERROR,

    /**
     * 开始远程登陆
     */
    REMOTE_LOGIN_PROCESS_BEGIN,

    REMOTE_LOGIN_PROCESS_ING,

    REMOTE_LOGIN_PROCESS_SUCCESS,

    /**
     * 服务器返回断开连接
     */
    REMOTE_LOGIN_PROCESS_SERVER_DISCONNECT,

    ;

    /**
     * Enum constants are single shared instances, so these values belong to the constant itself:
     * whatever onKickOut writes on KICKED_OUT stays there for every later use of that constant
     * until it is written again.
     */
    private String deviceName;
    private long loginTime;
    private String text;

    public String getDeviceName()
    {
        return deviceName;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    public long getLoginTime()
    {
        return loginTime;
    }

    public void setLoginTime(long loginTime)
    {
        this.loginTime = loginTime;
    }

    public String getText()
    {
        return text;
    }

    /**
     * Returns the same constant, so the setter can be used inline where the event is posted.
     */
    public LoginEvent2 setText(String text)
    {
        this.text = text;
        return this;
    }
}
