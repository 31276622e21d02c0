/*
 * Login progress states, each able to carry a time and a message.
 */
package unnamed;

/**
 * The enum of events related to login
 */
public enum LoginEvent {
    NONE, LOGIN_BEGIN, AUTO_LOGIN_BEGIN, LOGIN_ING, REQUESTING_SERVER_ADDRESS,
    REQUEST_MSG_SERVER_ADDRESS_FAILED, REQUEST_MSG_SERVER_ADDRESS_SUCCESS,
    /** 登录完成 */
    LOGIN_SUCCESS,
    /** 内部原因造成登录失败 */
    LOGIN_INTERNAL_FAILED,
    /** 外部原因造成登录失败 */
    LOGIN_EXTERNAL_FAILED,
    /** 登录所用的token无效 */
    LOGIN_TOKEN_INVALID, LOGIN_TOKEN_EXPIRED, LOGIN_OUT, ANALYSTIC_LOGIN_FAILED;

    /**
     * Enum constants are single shared instances, so a time or message set on one constant is seen
     * by every user of it and overwritten by the next setter call.
     */
    private long time;
    private String message = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


}
