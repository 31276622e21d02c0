/*
 * Int flags for whether a session was shown and whether it needs deleting, plus the
 * anonymous-session lifetime: 24*60*60*1000 = 86,400,000 ms, which fits in an int.
 */
package com.prirara.msg.config;

public class SessionConstant {

    /**
     * 会话未展示
     */
    public static final int NOT_SHOWN = 0;

    /**
     * 会话已展示过
     */
    public static final int IS_SHOWN = 1;
    /**
     * 是否需要删除(true)
     */
    public static final int NEED_DELETE_TRUE = 1;

    /**
     * 是否不需要删除(false)
     */
    public static final int NEED_DELETE_FALSE = 0;


    /**
     * 匿名会话有效期 -- 24 小时
     */
    public static final long ANONYMITY_SESSION_24_TIMEOUT = 24 * 60 * 60 * 1000;
}
