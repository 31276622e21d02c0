/*
 * Shared int flags for whether a session is shown or must be deleted, plus a 24-hour timeout in
 * milliseconds.
 */
package com.prirara.msg.session.constant;

public class SessionConstant {

	/**
	 * 是否显示
	 */
	public static final int NOT_SHOWN = 0;// 不显示
	public static final int IS_SHOWN = 1;// 显示

	/**
	 * 是否需要删除
	 */
	public static final int NEED_DELETE_FALSE = 0;// 不删除
	public static final int NEED_DELETE_TRUE = 1;// 删除

	/**
	 * 匿名24H过期
	 */
	public static long ANONYMITY_SESSION_24_TIMEOUT = 60 * 60 * 24 * 1000;

}
